/*
 * Shows a caller-supplied view as a title-less dialog pinned to the bottom of the screen, full
 * width and as tall as its content, dismissed by an outside touch or the menu key.
 */
package com.cyroza.mobile.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.cyroza.ecmall.login.R;

public class ActionSheet extends Dialog {

    private Context mContext;

    public ActionSheet(Context context, View view) {
        super(context, R.style.dialog_style);
        // Window features must be requested before setContentView, which runs a few lines later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.CoreAnimBottom);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.KEYCODE_MENU == keyCode) {
            dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
