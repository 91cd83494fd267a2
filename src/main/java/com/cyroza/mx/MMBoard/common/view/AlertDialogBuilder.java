/*
 * Subclass of AlertIOSDialog whose overrides return AlertDialogBuilder, so a chain started with
 * builder() can still reach setMessage and setButton. builder() must come first because it creates
 * the views that the setters use.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.content.Context;
import android.view.View;

/**
 * 提示框(同 AlertIOSDialog), 另有 setMessage / setButton(单按钮) 写法
 */
public class AlertDialogBuilder extends AlertIOSDialog {

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialogBuilder builder() {
        super.builder();
        return this;
    }

    @Override
    public AlertDialogBuilder setMsg(CharSequence msg) {
        super.setMsg(msg);
        return this;
    }

    public AlertDialogBuilder setMessage(String msg) {
        return setMsg(msg);
    }

    @Override
    public AlertDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    /** 只有一个按钮 */
    public AlertDialogBuilder setButton(String text, View.OnClickListener listener) {
        // Uses the right-hand positive button; the divider shows only if the negative button is
        // also visible.
        return setPositiveButton(text, listener);
    }
}
