/*
 * Wraps the platform Base64 encoder as a single static call that returns one unbroken string.
 */
package com.cyroza.mobile.frame.gsecret;

import android.util.Base64;

/**
 * commons-codec 式的 Base64：标准字母表，不分行
 */
public class ApacheBase64 {

    public static String encodeBase64String(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
