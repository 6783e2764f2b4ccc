/*
 * Encrypts and decrypts with Triple DES in ECB mode without padding, after paddingKey stretches or
 * cuts the key to 24 bytes. Both directions catch every exception and return null; encrypt prints
 * the stack trace first.
 */
package com.zalmevik.hitv;

import com.sun.crypto.provider.SunJCE;

import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDES {

    private static final String Algorithm = "DESede"; //defined encrypt algorithm

    /**
     * With NoPadding the input length must be a multiple of the 8-byte block, or doFinal throws
     * and the caller gets null; ECB needs no IV.
     */
    private static final String Transformation = "DESede/ECB/NoPadding";

    private static final int KEY_LEN = 24;

    static {
        // Registers the SunJCE provider once when the class loads, before any Cipher lookup here.
        Security.addProvider(new SunJCE());
    }

    /**
     * @param keybyte:key
     * @param src:Data bytes to encrypt
     */
    public static byte[] encrypt(byte[] keybyte, byte[] src) {
        try {
            byte[] newKey = paddingKey(keybyte);
            SecretKey deskey = new SecretKeySpec(newKey, Algorithm); // 生成密钥
            Cipher c1 = Cipher.getInstance(Transformation);// 实例化负责加密/解密的Cipher工具类
            c1.init(Cipher.ENCRYPT_MODE, deskey);// 初始化为加密模式
            return c1.doFinal(src);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * @param keybyte:key
     * @param src:Data bytes to decrypt
     */
    public static byte[] decrypt(byte[] keybyte, byte[] src) {
        try {
            byte[] newKey = paddingKey(keybyte);
            SecretKey deskey = new SecretKeySpec(newKey, Algorithm);
            Cipher c1 = Cipher.getInstance(Transformation);
            c1.init(Cipher.DECRYPT_MODE, deskey);
            return c1.doFinal(src);
        } catch (Exception e3) {
            return null;
        }
    }

    // Repeats the key until it fills KEY_LEN (24 bytes, 192 bits)
    public static byte[] paddingKey(byte[] fixedLenKey) {
        // A 24-byte key comes back as the same array; a longer key keeps only its first 24 bytes
        // because no padding pass runs.
        int keyLen = fixedLenKey.length;
        if (keyLen == KEY_LEN) return fixedLenKey;

        byte[] newKey = new byte[KEY_LEN];
        int copyLen = keyLen > KEY_LEN ? KEY_LEN : keyLen;
        int startNo = 0;
        System.arraycopy(fixedLenKey, 0, newKey, startNo, copyLen);

        startNo += copyLen;
        // A 16-byte key gives one pass copying its first 8 bytes into positions 16..23; a 10-byte
        // key gives two passes, filling 10..19 and then 20..23. An empty key makes this division
        // throw, which encrypt and decrypt turn into null.
        int paddingNo = KEY_LEN / keyLen;
        while (paddingNo > 0 && startNo < KEY_LEN) {
            copyLen = KEY_LEN - startNo;
            copyLen = copyLen > keyLen ? keyLen : copyLen;
            System.arraycopy(fixedLenKey, 0, newKey, startNo, copyLen);
            startNo += keyLen;
            paddingNo--;
        }
        return newKey;
    }

}
