/*
 * Shows a short toast and ignores a null context or an empty message.
 */
package com.cyroza.ecmall.core.util.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            // The application context keeps the toast from holding an activity that may finish
            // while the toast is on screen.
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
