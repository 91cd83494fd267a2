/*
 * Mixed static helpers: string emptiness, dp and navigation bar sizes, MD5 hex, and a request
 * token built from the logged-in user id or a guest id, the device id and the current time.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;


import java.security.MessageDigest;

public class Utils {

    public static boolean isEmpty(String str) {
        // Null, whitespace-only text and the literal "null" all count as empty.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 导航栏高度(无则为 0) */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** 32 位小写 md5 */
    public static String strToMd5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives 0..255, so each of the 16 digest bytes prints as two hex digits:
                // 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields an empty string instead of an exception.
            return "";
        }
    }

    /** 已登录用户的 id(LoginBean 保存的登录状态为 2 时), 否则 null */
    public static String getLoginUserId(Context context) {
        Object status = SharedPreferencesUtils.getParam(context, "loginStatus", 1);
        // The status defaults to 1 when absent, so only a stored Integer 2 returns the saved user
        // id.
        return Integer.valueOf(2).equals(status) ? (String) SharedPreferencesUtils.getParam(context, "userId", null) : null;
    }

    /** 页面请求用的 token: 用户(或游客) id、设备 id 与时间戳的 md5 */
    public static String createToken(Activity activity) {
        String id = getLoginUserId(activity);
        if (id == null) {
            id = GomeInfoManger.getInstance(activity).getGuestId();
        }
        String time = String.valueOf(System.currentTimeMillis());
        // The plain time is appended after the 32-character hash, so a 13-digit time gives a
        // 45-character token.
        return strToMd5(id + DeviceUtils.getDeviceId(activity) + time) + time;
    }
}
