/*
 * Wraps text-level encryption, hashing and RSA helpers around EncryptAES, EncryptDES and
 * ByteUtils. AES and DES results are uppercase hex of the ciphertext, and the decrypt methods
 * parse that hex back with string2Byte before decrypting. AESEncrypt, AESDecrypt and DESDecrypt
 * return null on any failure, while the RSA methods and key parsers let exceptions propagate.
 */
package com.zalmevik.hitv;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;

public class EncryptUtils {

    private static final String Algorithm_DESEDE = "DESede";

    /**
     * Initialises a new EncryptAES per call with the UTF-8 bytes of the key and IV strings, then
     * writes the ciphertext as uppercase hex, two digits per byte.
     */
    public static String AESEncrypt(String s){
        String s_new = null;
        try {
            EncryptAES encryptAES = new EncryptAES();
            byte[] key = "YOUR_AES_KEY_16B".getBytes("UTF-8");
            byte[] iv = "YOUR_AES_IV_16BY".getBytes("UTF-8");
            byte[] info = s.getBytes("UTF-8");
            encryptAES.init(key, iv);
            byte[] encInfo = encryptAES.encrypt(info); //ENCRYPTED
            s_new = ByteUtils.byte2Str(encInfo, 16).toUpperCase();
        } catch (Exception e) {
            return null;
        }
        return s_new;
    }

    public static String AESDecrypt(String s){
        String s_new = null;
        try {
            EncryptAES encryptAES = new EncryptAES();
            byte[] key = "YOUR_AES_KEY_16B".getBytes("UTF-8");
            byte[] iv = "YOUR_AES_IV_16BY".getBytes("UTF-8");
            // The hex may be in either letter case, since each digit goes through Byte.decode.
            byte[] encInfo = ByteUtils.string2Byte(s);
            encryptAES.init(key, iv);
            byte[] info = encryptAES.decrypt(encInfo);
            s_new = new String(info, "UTF-8");
        } catch (Exception e) {
            return null;
        }
        return s_new;
    }

    /**
     * The plaintext bytes, in the platform default charset, are cut or zero-filled to width bytes;
     * width must be a multiple of 8 because EncryptDES adds no padding. For "abc" and width 16, 3
     * bytes plus 13 zeros encrypt to 16 bytes, returned as 32 hex characters.
     */
    public static String DESEncrypt(String key, String s, int width) {
        byte[] info = new byte[width];
        byte[] src = s.getBytes();
        int len = src.length;
        len = len < width ? len : width;
        System.arraycopy(src, 0, info, 0, len);
        byte[] encInfo = EncryptDES.encrypt(key.getBytes(), info);
        return ByteUtils.byte2Str(encInfo,16).toUpperCase();
    }

    public static String DESDecrypt(String key, String s) {
        String s_new = null;
        try {
            byte[] encInfo = ByteUtils.string2Byte(s);
            // A failed decryption returns null here, the String constructor then throws, and the
            // catch returns null.
            byte[] info = EncryptDES.decrypt(key.getBytes(), encInfo);
            s_new = new String(info, "UTF-8");
            // Cuts at the first NUL character, removing the zero fill that DESEncrypt added up to
            // width.
            s_new = s_new.indexOf("\0") >= 0 ? s_new.substring(0, s_new.indexOf("\0")) : s_new;
        } catch (Exception e) {
            return null;
        }
        return s_new;
    }

    /**
     * Returns the digest as uppercase hex, two digits per byte, so MD5 gives 32 characters and
     * SHA-256 gives 64; the input is encoded with the platform default charset.
     */
    public static String hashEncrypt(String s, String hashName) {
        MessageDigest digestInstance = null;
        try {
            digestInstance = MessageDigest.getInstance(hashName);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digestInstance.update(s.getBytes());
        byte[] md = digestInstance.digest();
        StringBuilder stringBuilder = new StringBuilder(32);
        final int j = md.length;
        int nn;
        for (int i = 0; i < j; i++) {
            // Masking with 0xFF gives the unsigned value, so a byte of -1 prints as "ff" instead
            // of "ffffffff".
            nn = md[i] & 0xFF;
            final String m = Integer.toHexString(nn);
            if (m.length() < 2)
            	stringBuilder.append("0");
            stringBuilder.append(m);
        }
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * Each round hashes the uppercase hex text of the previous round, not the raw digest; a
     * hashCount of zero or less returns s unchanged.
     */
    public static String hashEncryptMulti(String s, String hashName, int hashCount) {
    	for (int i = 0; i < hashCount; i++) {
			s = hashEncrypt(s, hashName);
		}
    	return s;
    }
    
    /**
     * Unlike EncryptDES, the key is used as given without paddingKey, and the transformation names
     * only the algorithm, so mode and padding are the provider's defaults.
     */
    public static byte[] desedeEncrypt(byte[] keybyte, byte[] src){
        try {
            //generate key
            SecretKey deskey = new SecretKeySpec(keybyte, Algorithm_DESEDE);
            // A encrypt/decrypt Cipher class instance
            Cipher c = Cipher.getInstance(Algorithm_DESEDE);
            // to encrpt mode
            c.init(Cipher.ENCRYPT_MODE, deskey);
            return c.doFinal(src);
        }catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        }catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * @param s: the string to get the hash value
     * @return  the raw MD5 digest of the string s
     */
    public static byte[] md5Encrypt(String s){
        // Returns the 16 raw digest bytes, not hex as hashEncrypt does.
        return DigestUtils.md5(s);
    }

    /**   use RSA private key to decrypt data
     * @param data              data to decrypt (byte[])
     * @param key               PKCS#8 private key (byte[])
     * @return                  data decrypted (byte[])
     *   @throws Exception       Exception
     */
    public static byte[] rsaDecryptByPrivateKey(byte[] data, byte[] key) throws Exception {
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(key);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = kf.generatePrivate(pkcs8KeySpec);

        // kf.getAlgorithm() returns "RSA", so the Cipher uses the provider's default RSA mode and
        // padding; the other three RSA methods look it up the same way.
        Cipher cipher = Cipher.getInstance(kf.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    /**
     * decrypt data by RSA public key
     */
    public static byte[] rsaDecryptByPublicKey(byte[] data, byte[] key) throws Exception {
        // The key must be X.509 SubjectPublicKeyInfo bytes; a key that fails to parse throws
        // InvalidKeySpecException to the caller.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey publicKey = kf.generatePublic(x509KeySpec);

        Cipher cipher = Cipher.getInstance(kf.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    public static byte[] rsaEncryptByPublicKey(byte[] data, byte[] key) throws Exception {
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey publicKey = kf.generatePublic(x509KeySpec);

        Cipher cipher = Cipher.getInstance(kf.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**   use RSA private key to encrypt data
     *   @param data             : data to encrypt (byte[])
     *   @param key              : PKCS#8 private key (byte[])
     *   @return data encrypted (byte[])
     *   @throws Exception   Exception
     */
    public static byte[] rsaEncryptByPrivateKey(byte[] data, byte[] key) throws Exception {
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(key);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = kf.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance(kf.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    /**
     * Parses a PKCS#8 private key without building a Cipher, for callers that need the key object
     * itself.
     */
    public static PrivateKey getPrivateKey(byte[] key) throws Exception{
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
        return keyFactory.generatePrivate(keySpec);
    }

    public static PublicKey getPublicKey(byte[] key) throws Exception{
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * Prints a fixed label, then DESDecrypt's result for a fixed 32-digit hex ciphertext, which is
     * two DES blocks.
     */
    public static void main(String[] args) {
        System.out.println("encSrc = "+"164001156");
        String s = DESDecrypt("YOUR_DES_KEY_16B", "C21C32E638CCF0ECFB9CB58F0AC096A5");
        System.out.println(s);
    }
}
