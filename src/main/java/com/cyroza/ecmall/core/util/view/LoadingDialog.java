/*
 * Loading indicator dialog with an optional message. show() creates, configures and displays one
 * in a single call. Touches outside never close it, while closing with the back key follows the
 * cancelable flag and fires the cancel listener.
 */
package com.cyroza.ecmall.core.util.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyroza.ecmall.theme.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    private TextView mMessageView;

    public LoadingDialog(Context context) {
        super(context, R.style.core_Dialog_Loading);
        setContentView(R.layout.core_loading_dialog);
        mMessageView = (TextView) findViewById(R.id.core_loading_message);
        // Only outside taps are blocked here; setCancelable in show() still decides whether the
        // back key closes the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
        // A null or empty message hides the text, which is what BaseTask's call with null
        // produces.
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public static LoadingDialog show(Context context, String message, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // The listener runs on cancel, not on dismiss(), so BaseTask's onExecStop dismissing the
        // dialog does not cancel the task.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
