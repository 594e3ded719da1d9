/*
 * Collects byte chunks into a growable array and turns the collected bytes into a String, with a
 * static helper that renders any byte array as uppercase hex. Callers append chunks in order and
 * then call decode, which reads only the first count bytes so spare capacity never ends up in the
 * text.
 */
package com.huawei.updatesdk.core.util;

import apkmanager.stringen.v1.H1e40f260;

import java.io.UnsupportedEncodingException;

public class ByteArrayBuilder {
    private byte[] buffer;
    private int initialSize = 1024;
    private int count = 0;

    public ByteArrayBuilder() {
        this.buffer = new byte[this.initialSize];
    }

    /**
     * Only the first length bytes of data are copied, at offset count, and a length of zero or
     * less is ignored. Example: with capacity 1024 and count 1000, appending 100 bytes does not
     * fit, so the new capacity is (1024+100)*2 = 2248.
     */
    public void append(byte[] data, int length) {
        if (length <= 0) {
            return;
        }
        if (this.buffer.length - this.count < length) {
            // Grow to twice the combined size before appending
            byte[] grown = new byte[(this.buffer.length + length) << 1];
            System.arraycopy(this.buffer, 0, grown, 0, this.count);
            System.arraycopy(data, 0, grown, this.count, length);
            this.buffer = grown;
        } else {
            System.arraycopy(data, 0, this.buffer, this.count, length);
        }
        this.count += length;
    }

    public String decode() {
        String decoded = null;
        // Returns null when nothing was appended, and also when the charset name is rejected.
        if (this.count <= 0) {
            return null;
        }
        try {
            decoded = new String(this.buffer, 0, this.count, H1e40f260._se_v1("").intern());
        } catch (UnsupportedEncodingException unused) {
        }
        return decoded;
    }

    public static String toHex(byte[] data) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[data.length * 2];
        int i = 0;
        for (byte b : data) {
            int i2 = i + 1;
            // High nibble first: byte 0x3C gives '3' then 'C'; masking with 15 keeps negative
            // bytes inside 0..15.
            hexChars[i] = hexDigits[(b >>> 4) & 15];
            i = i2 + 1;
            hexChars[i2] = hexDigits[b & 15];
        }
        return String.valueOf(hexChars);
    }
}
