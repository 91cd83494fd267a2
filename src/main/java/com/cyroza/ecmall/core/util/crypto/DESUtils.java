/*
 * Encrypts a string with DES and returns Base64 text; errors propagate to the caller.
 */
package com.cyroza.ecmall.core.util.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtils {

    /**
     * DES/ECB/PKCS5Padding 加密（密钥取前 8 字节），结果 Base64
     */
    public static String encryptDES(String data, String key) throws Exception {
        // DESKeySpec reads the first 8 bytes of the UTF-8 key and throws InvalidKeyException if
        // there are fewer.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return new String(Base64.encode(cipher.doFinal(data.getBytes("UTF-8"))));
    }
}
