/*
 * Validates phone numbers as a 1 followed by exactly ten digits; empty or null input fails.
 */
package com.cyroza.mobile.frame.util;

import android.text.TextUtils;

public class RegexUtils {

    /**
     * 是否为11位手机号码
     */
    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1\\d{10}$");
    }
}
