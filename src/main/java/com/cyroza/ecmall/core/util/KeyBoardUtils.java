/*
 * Shows or hides the soft keyboard for a view through InputMethodManager.
 */
package com.cyroza.ecmall.core.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void showSoftKeyboard(Context context, View view) {
        // Focus comes first because showSoftInput only acts on the view that currently holds input
        // focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 收起软键盘，输入框的内容与焦点保持不变
     */
    public static void hideSoftKeyboardNotClear(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so any view attached to the same window works. A detached
        // view has a null token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
