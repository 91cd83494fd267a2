/*
 * Encrypts a string with AES and returns Base64 text, or null on any error.
 */
package com.cyroza.ecmall.core.util.crypto;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * AES-128/ECB/PKCS5Padding 加密(密钥取前 16 字节, 不足补 0)，结果 Base64；失败时返回 null
     */
    public static String encryptToBase64(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // copyOf cuts a longer UTF-8 key to 16 bytes or pads a shorter one with zero bytes, so
            // the cipher always gets a 128-bit key.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES"));
            return new String(Base64.encode(cipher.doFinal(data.getBytes("UTF-8"))));
        } catch (Exception e) {
            return null;
        }
    }
}
