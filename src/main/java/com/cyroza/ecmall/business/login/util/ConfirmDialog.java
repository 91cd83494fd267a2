/*
 * Shows a two-button CustomDialog with the given title, message and listeners, and colours the
 * positive button from the gtColorF20C59 resource.
 */
package com.cyroza.ecmall.business.login.util;

import android.content.Context;
import android.content.DialogInterface;

import com.cyroza.ecmall.core.util.view.CustomDialog;
import com.cyroza.ecmall.login.R;

public class ConfirmDialog {
    public static void showConfirmDialog(Context context, String title, String content, String positiveText, DialogInterface.OnClickListener oclPositive, String negativeText, DialogInterface.OnClickListener oclNegative) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setPositiveButton(positiveText, oclPositive);
        builder.setPositiveButtonColor(context.getResources().getColor(R.color.gtColorF20C59));
        // Labels and listeners are set before create(), which builds the dialog that show() then
        // displays at once; nothing is returned, so callers can't dismiss it directly.
        builder.setNegativeButton(negativeText, oclNegative);
        builder.setMessage(content);
        builder.create().show();
    }
}
