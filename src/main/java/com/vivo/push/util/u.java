/*
 * Turns a public key into its encoded bytes as one line of Base64 text, or null for a null key.
 */
package com.vivo.push.util;

import android.util.Base64;

import java.security.PublicKey;

/**
 * 公钥的 Base64 文本
 */
public final class u {
    private u() {
    }

    public static String a(PublicKey publicKey) {
        if (publicKey == null) {
            return null;
        }
        // NO_WRAP keeps the result on a single line, with no line breaks every 76 characters.
        return Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
    }
}
