/*
 * Copying the map into a TreeMap puts the pairs in key order whatever kind of map the caller
 * passes.
 */
package com.meizu.cloud.pushsdk.platform;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: MD5 of the key-sorted {@code k=v} pairs followed by the secret.
 */
public class SignatureUtils {

    public static String sign(Map<String, String> params, String secret) {
        StringBuilder text = new StringBuilder();
        // Pairs are joined with no separator, so {b=2, a=1} with secret s hashes "a=1b=2s". A null
        // value adds "null", and a null key throws.
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            text.append(param.getKey()).append('=').append(param.getValue());
        }
        text.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // Padding to 32 hex digits restores the leading zeros that BigInteger drops.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
