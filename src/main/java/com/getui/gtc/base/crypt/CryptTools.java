/*
 * Thin wrappers over the Java crypto API: each call looks up the key, cipher or digest by its
 * algorithm or transformation string, and any lookup, key or padding failure is thrown to the
 * caller as is.
 */
package com.getui.gtc.base.crypt;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher and digest calls by algorithm name.
 */
public final class CryptTools {

    /**
     * The key's length is not checked here; a wrong length fails only when a cipher is initialised
     * with it.
     */
    public static SecretKey wrapperKey(String algorithm, byte[] key) {
        return new SecretKeySpec(key, algorithm);
    }

    public static byte[] encrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, transformation, key, iv, data);
    }

    public static byte[] decrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data) throws Exception {
        return crypt(Cipher.DECRYPT_MODE, transformation, key, iv, data);
    }

    private static byte[] crypt(int mode, String transformation, SecretKey key, IvParameterSpec iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        // A null IV suits transformations that take none; decrypting a CBC transformation needs
        // the same IV the encryption used.
        if (iv == null) {
            cipher.init(mode, key);
        } else {
            cipher.init(mode, key, iv);
        }
        return cipher.doFinal(data);
    }

    public static byte[] digest(String algorithm, byte[] data) throws Exception {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    public static String digestToHexString(String algorithm, byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest(algorithm, data)) {
            // The mask is needed because bytes are signed: for 0xAF, b >> 4 is -6, and & 15 turns
            // it into 10, giving "a", then b & 15 gives "f", so each byte becomes two lowercase
            // hex digits.
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }
}
