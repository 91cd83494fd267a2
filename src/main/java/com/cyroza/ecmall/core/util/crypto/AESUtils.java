package com.cyroza.ecmall.core.util.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * AES/ECB/PKCS5Padding 加密，结果 Base64；密钥长度不合法等失败时返回 null
     */
    public static String encryptToBase64(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(Base64.encode(cipher.doFinal(data.getBytes("UTF-8"))));
        } catch (Exception e) {
            return null;
        }
    }
}
