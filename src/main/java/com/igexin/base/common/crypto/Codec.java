package com.igexin.base.common.crypto;

import com.igexin.base.util.crypto.Rc4Cipher;

/** The SDK's symmetric codec for its stored settings and files: RC4 under the key's bytes, so both ways are one. */
public final class Codec {

    private Codec() {
    }

    public static byte[] encrypt(byte[] data, String key) {
        return Rc4Cipher.crypt(data, key.getBytes());
    }

    public static byte[] decrypt(byte[] data, String key) {
        return Rc4Cipher.crypt(data, key.getBytes());
    }
}
