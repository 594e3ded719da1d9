package com.xiaomi.push;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES/CBC of the cache files' records; the IV is the key's first 16 bytes
public final class ga {
    /**
     * a decrypts and b encrypts; both go through run with the same key and IV rule.
     */
    public static byte[] a(byte[] key, byte[] data) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    public static byte[] b(byte[] key, byte[] data) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    private static byte[] run(int mode, byte[] key, byte[] data) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException,
            IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes for AES, and its first 16 bytes also serve as the IV,
        // so the same key is needed on both sides.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
        // Decrypting with another key or damaged data usually fails the padding check with
        // BadPaddingException.
        return cipher.doFinal(data);
    }
}
