/*
 * Builds a custom Dialog from view_alert_dialog. builder() inflates the view, finds the message,
 * both buttons and the divider, and sizes the window; the setters then fill these in and show()
 * displays the dialog. builder() must run before any setter or show(), since until then the views
 * and the dialog are null.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;

/**
 * iOS 风格提示框: 提示文字, 左按钮 btn_neg, 右按钮 btn_pos; 点击按钮先关闭对话框再回调(参数为按钮)
 */
public class AlertIOSDialog {
    private final Context context;
    /**
     * Created by builder(); each call to builder() replaces it with a new Dialog.
     */
    private Dialog dialog;
    private TextView txt_msg, btn_neg, btn_pos;
    private View img_line;

    public AlertIOSDialog(Context context) {
        this.context = context;
    }

    public AlertIOSDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        img_line = view.findViewById(R.id.img_line);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 80% of screen width, e.g. a 1080 px wide screen gives 864 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
        return this;
    }

    public AlertIOSDialog setMsg(CharSequence msg) {
        txt_msg.setText(msg);
        return this;
    }

    public AlertIOSDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btn_neg, text, listener);
        return this;
    }

    public AlertIOSDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btn_pos, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        // Null or empty text keeps whatever text the layout gives the button.
        if (text != null && text.length() > 0) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener sees a closed dialog and can
                // open another.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // The divider shows only when both buttons are visible, and it is recomputed after each
        // button is set.
        img_line.setVisibility(btn_neg.getVisibility() == View.VISIBLE && btn_pos.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }
}
