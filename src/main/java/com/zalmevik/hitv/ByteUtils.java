/*
 * Converts between byte arrays and hex text, XORs two arrays, reads a file into memory and
 * forwards to Commons Codec Base64. With radix 16, byte2Str and string2Byte undo each other, and
 * EncryptUtils relies on that to carry ciphertext as hex strings.
 */
package com.zalmevik.hitv;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.codec.binary.Base64;

public class ByteUtils {

    /**
     * Each signed byte is lifted into 0..255 and written in the given radix, with a leading zero
     * below 16; for radix 16 the bytes {-1, 5} become "ff05".
     */
    public static String byte2Str(byte[] b, int nradix) {
        final int l = b.length;

        final StringBuffer md5str = new StringBuffer(l * 2);

        for (int i = 0; i < l; ++i) {
            int tmp = b[i];
            while (tmp < 0) {
                tmp += 256;
            }
            if (tmp < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toString(tmp, nradix));
        }

        return md5str.toString();
    }

    /**
     * The result is as long as the longer input: the first min(length) bytes are XORed and the
     * rest are copied from the longer array, so 3 data bytes and a 5-byte key give 3 XORed bytes
     * followed by key[3] and key[4].
     */
    public static byte[] arrayXor(byte[] data, byte[] key) {
        byte[] a;
        final int dl = data.length;
        final int kl = key.length;
        int c = dl;
        int l = kl;
        if (dl < kl) {
            c = kl;
            l = dl;
        }
        a = new byte[c];
        if (c == dl) {
            System.arraycopy(data, 0, a, 0, dl);
        } else {
            System.arraycopy(key, 0, a, 0, kl);
        }
        for (int i = 0; i < l; i++) {
            a[i] = (byte) (data[i] ^ key[i]);
        }
        return a;
    }

    /**
     * Parses hex text two digits per byte; odd-length input gets a leading zero, so "abc" becomes
     * "0abc" and yields {0x0a, 0xbc}.
     */
    public static byte[] string2Byte(String s) {
        byte[] butf = null;
        int nlen = s.length();
        if (nlen % 2 == 0) {
            butf = new byte[nlen / 2];
        } else {
            s = "0" + s;
            nlen = 1 + s.length();
            butf = new byte[nlen / 2];
        }
        for (int i = 0; i < nlen / 2; i++) {
            final String ttemp = s.substring(i * 2, i * 2 + 1);
            final String ttemp2 = s.substring(i * 2 + 1, i * 2 + 2);
            butf[i] = uniteBytes(ttemp, ttemp2);
        }
        return butf;
    }


    /**
     * Each single hex digit is decoded and the two are joined as high and low nibble, so "a" and
     * "f" give 0xa0 ^ 0x0f = 0xaf.
     */
    private static byte uniteBytes(String src0, String src1) {
        final byte b0 = Byte.decode("0x" + src0).byteValue();
        final byte b2 = Byte.decode("0x" + src1).byteValue();
        byte b = 0;
        final byte b1 = (byte) (b0 << 4);
        b = (byte) (b1 ^ b2);
        return b;
    }

    public static byte[] readBytesFromFile(File srcFile) throws Exception {

        final InputStream inStream = new FileInputStream(srcFile);
        try {
            final byte[] data = new byte[inStream.available()];
            inStream.read(data);

            return data;
        } finally {
            inStream.close();
        }

    }

    public static byte[] encodeBase64(byte[] b) {
        return Base64.encodeBase64(b);
    }

    public static String encodeBase64String(byte[] b) {
        return Base64.encodeBase64String(b);
    }

    public static byte[] decodeBase64String(String s) {
        return Base64.decodeBase64(s);
    }

    public static void main(final String[] args) {


    }

}
