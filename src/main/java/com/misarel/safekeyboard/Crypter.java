/*
 * Gives the process one lazily made instance whose DES key is generated on first use and kept only
 * in memory, so bytes encrypted here can be decrypted only within the same process. getInstance is
 * synchronized so that concurrent first calls share one key. Any cipher failure, such as bad
 * padding on decrypt, is rethrown as IllegalStateException.
 */
package com.misarel.safekeyboard;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 安全键盘输入内容在内存中以 DES 加密保存，密钥为进程内随机生成
 */
public class Crypter {
    private static Crypter instance;
    private final SecretKey key;

    private Crypter() {
        try {
            key = KeyGenerator.getInstance("DES").generateKey();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized Crypter getInstance() {
        if (instance == null) {
            instance = new Crypter();
        }
        return instance;
    }

    public byte[] encryptDes(byte[] plain) {
        return run(Cipher.ENCRYPT_MODE, plain);
    }

    public String decryptDes(byte[] encrypted) {
        // Assumes the encrypted bytes were UTF-8 text.
        return new String(run(Cipher.DECRYPT_MODE, encrypted), Charset.forName("UTF-8"));
    }

    private byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
