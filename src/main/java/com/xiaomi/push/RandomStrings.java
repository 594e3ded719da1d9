/*
 * Builds random strings of digits and ASCII letters with SecureRandom.
 */
package com.xiaomi.push;

import java.security.SecureRandom;

public final class RandomStrings {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Each character is one of the 62 in CHARS, so a length of 8 gives 62^8 possible strings; a
     * length of 0 gives "".
     */
    public static String generate(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
