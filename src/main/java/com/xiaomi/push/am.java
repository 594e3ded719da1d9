/*
 * Converts between bytes and text as UTF-8.
 */
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;

public final class am {
    public static String b(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] c(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
