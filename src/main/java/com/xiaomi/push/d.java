/*
 * Converts between an int and its four bytes in big-endian order.
 */
package com.xiaomi.push;

import java.nio.ByteBuffer;

public final class d {
    public static int a(byte[] bytes) {
        // Reads the first four bytes as the high byte first, for example {0, 0, 1, 0} gives 256.
        return ByteBuffer.wrap(bytes).getInt();
    }

    public static byte[] a(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }
}
