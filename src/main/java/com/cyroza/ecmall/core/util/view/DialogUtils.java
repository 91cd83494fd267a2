/*
 * Two-button info dialog whose negative button gets no listener, so CustomDialog's default makes
 * that button just dismiss.
 */
package com.cyroza.ecmall.core.util.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    /**
     * 左按钮只关闭对话框，右按钮回调 listener
     */
    public static Dialog showInfoDialog(Context context, String title, String message, String negativeText,
                                        String positiveText, DialogInterface.OnClickListener listener) {
        return CustomDialogUtil.showInfoDialog(context, title, message, negativeText, null, positiveText, listener);
    }
}
