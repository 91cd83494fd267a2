/*
 * Builder-style holder for a progress dialog with a numeric bar and a message line, which the back
 * key cannot cancel. The constructor only captures the context and the default display. builder
 * must be called next, because it inflates the view and creates the dialog that setProgress,
 * setMsg, setTotal, show and dismiss all use. The total and progress fields keep the values last
 * pushed to the bar so callers can read them back.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;

@SuppressWarnings("ALL")
public class UpdateProgressDialog {
    private Context context;
    private Dialog dialog;
    private NumberProgressBar numberBar;
    private Display display;
    private TextView tv_content;
    private int total, progress;

    public UpdateProgressDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public UpdateProgressDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_progress, null);
        numberBar = (NumberProgressBar) view
                .findViewById(R.id.numberBar);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.setCancelable(false);// 不可以用“返回键”取消
        return this;
    }

    public UpdateProgressDialog setProgress(int progress) {
        this.progress = progress;
        numberBar.setProgress(progress);
        return this;
    }


    public int getProgress() {
        return progress;
    }


    public UpdateProgressDialog setMsg(String msg) {
        // An empty message shows a fixed placeholder text instead of a blank line; null is passed
        // to setText unchanged.
        if ("".equals(msg)) {
            tv_content.setText("内容");
        } else {
            tv_content.setText(msg);
        }
        return this;
    }


    public int getTotal() {
        return total;
    }

    /**
     * Also sets the bar's maximum, so the bar and getTotal report the same value.
     */
    public void setTotal(int total) {
        this.total = total;
        numberBar.setMax(total);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
