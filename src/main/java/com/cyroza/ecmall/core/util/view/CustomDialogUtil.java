/*
 * Shortcut methods that configure a CustomDialog.Builder, create the dialog, show it and return
 * it, so the caller can dismiss it later.
 */
package com.cyroza.ecmall.core.util.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class CustomDialogUtil {

    public static Dialog showInfoDialog(Context context, String title, String message, String buttonText,
                                        DialogInterface.OnClickListener listener) {
        // One-button variant: the text goes to the positive button, and the negative button stays
        // hidden because its text is null.
        return show(new CustomDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(buttonText, listener));
    }

    public static Dialog showInfoDialog(Context context, String title, String message,
                                        String negativeText, DialogInterface.OnClickListener negativeListener,
                                        String positiveText, DialogInterface.OnClickListener positiveListener) {
        return show(new CustomDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener));
    }

    public static Dialog showCustomViewDialog(Context context, View view) {
        // No title, message or buttons are set, so only the custom view shows and the button row
        // is hidden.
        return show(new CustomDialog.Builder(context).setContentView(view));
    }

    /**
     * 自定义内容贴在屏幕底部显示
     */
    public static Dialog showBottomViewDialog(Context context, View view, boolean cancelable) {
        Dialog dialog = new CustomDialog.Builder(context).setContentView(view).create();
        // Controls whether the back key closes the dialog.
        dialog.setCancelable(cancelable);
        // The window is adjusted after create() and before show(). BOTTOM gravity with
        // MATCH_PARENT width makes the dialog span the bottom edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    private static Dialog show(CustomDialog.Builder builder) {
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
