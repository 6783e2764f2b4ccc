/*
 * Holds one AES key and IV set by init, and encrypts or decrypts whole byte arrays with AES in CBC
 * mode and PKCS5 padding.
 */
package com.zalmevik.hitv;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptAES {

    private static final String Algorithm = "AES";

    private static final String Transformation = "AES/CBC/PKCS5Padding";

    private SecretKeySpec key;

    private IvParameterSpec iv;

    /**
     * Must run before encrypt or decrypt; Cipher.init rejects a key that is not 16, 24 or 32 bytes
     * long or an IV that is not 16 bytes.
     */
    public void init(byte[] keybyte, byte[] ivbyte) {
        key = new SecretKeySpec(keybyte, Algorithm);
        iv = new IvParameterSpec(ivbyte);
    }

    public byte[] encrypt(byte[] src) throws Exception {
        Cipher c1 = Cipher.getInstance(Transformation);
        c1.init(Cipher.ENCRYPT_MODE, key, iv);
        return c1.doFinal(src);
    }

    public byte[] decrypt(byte[] src) throws Exception {
        Cipher c1 = Cipher.getInstance(Transformation);
        c1.init(Cipher.DECRYPT_MODE, key, iv);
        return c1.doFinal(src);
    }
}
