/*
 * Encrypts a UTF-8 string with the key in Constant.AES_KEY and returns one unbroken Base64 line.
 * Any cipher or encoding failure reaches the caller as an exception.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 页面参数加密: AES/ECB/PKCS5Padding, Base64 输出
 */
public class AESUtil {

    public static String encrypt(String content) throws Exception {
        SecretKeySpec key = new SecretKeySpec(Constant.AES_KEY.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
