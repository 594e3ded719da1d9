/*
 * Signs a string, exposes a public key, and verifies bytes against a signature with a given key.
 */
package com.vivo.push.crypto;

import java.security.PublicKey;

/**
 * 签名与验签
 */
public interface Signer {
    String sign(String content);

    PublicKey getPublicKey2();

    boolean verify(byte[] data, PublicKey publicKey, byte[] signature);
}
