/*
 * Static helpers that show a short custom toast built from toastcustom_layout, placed at the
 * bottom of the screen; every overload ends in the three-argument showMiddleToast.
 */
package com.cyroza.mobile.frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.ecmall.login.R;

public class ToastUtils {
    public static void showToast(Context context, String message) {
        // Null or empty messages are dropped here, before any view is inflated.
        if (!TextUtils.isEmpty(message)) {
            showMiddleToast(context, "", message);
        }
    }

    public static void showToast(Context context, int stringId) {
        // Resolves the string resource first; an unknown id throws from getString.
        showToast(context, context.getString(stringId));
    }

    public static void showMiddleToast(Context context, String title, String message) {
        if (context == null || message == null || message.equals("") || message.length() == 0) {
            return;
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.toastcustom_layout, null);
        TextView tv_message = (TextView) layout.findViewById(R.id.common_toast_msg);
        tv_message.setText(message);
        Toast toast = new Toast(context);
        toast.setView(layout);
        // Bottom gravity lifted by the toast_mar_y dimension in pixels, so the toast sits above
        // the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, context.getResources().getDimensionPixelSize(R.dimen.toast_mar_y));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showMiddleToast(Context context, String message) {
        showMiddleToast(context, "", message);
    }
}
