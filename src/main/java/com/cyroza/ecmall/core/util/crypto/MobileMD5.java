/*
 * Hashes a string with MD5 after encoding it in a chosen charset and returns lowercase hex.
 */
package com.cyroza.ecmall.core.util.crypto;

import java.security.MessageDigest;

public class MobileMD5 {

    /**
     * 按 charset 编码后取 MD5，返回 32 位小写十六进制；失败返回 null
     */
    public static String encrypt(String source, String charset) {
        if (source == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending. Each byte gives two
                // digits, so 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unsupported charset name ends up here and returns null.
            return null;
        }
    }
}
