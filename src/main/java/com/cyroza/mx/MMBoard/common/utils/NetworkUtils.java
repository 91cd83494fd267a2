package com.cyroza.mx.MMBoard.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The number in text, or def when there is none: parseInt("42", -1) is 42, parseInt(null, -1) is -1. */
    public static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text) && !"null".equals(text);
    }

    /** True when the text holds a character outside the Basic Multilingual Plane or a symbol/dingbat. */
    public static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUrl(String text) {
        return Patterns.WEB_URL.matcher(text).matches();
    }
}
