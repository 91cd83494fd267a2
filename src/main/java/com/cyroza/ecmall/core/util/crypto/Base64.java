/*
 * Wraps android.util.Base64 with NO_WRAP, so the output has no line breaks.
 */
package com.cyroza.ecmall.core.util.crypto;

/**
 * 标准 Base64（不换行）
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException on malformed input.
     */
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
