/*
 * Reads and writes big-endian 16-, 32- and 64-bit numbers at an offset in a byte array, building
 * the wider writes from the narrower ones, and encodes an int as a varint.
 */
package com.igexin.base.core.util;

/** Big-endian numbers in byte arrays; the writes return the number of bytes written. */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static int readShort(byte[] b, int off) {
        // The result is unsigned, 0 to 65535, because each byte is masked with 255.
        return (b[off] & 255) << 8 | b[off + 1] & 255;
    }

    public static int readInt(byte[] b, int off) {
        return (b[off] & 255) << 24 | (b[off + 1] & 255) << 16 | (b[off + 2] & 255) << 8 | b[off + 3] & 255;
    }

    public static long readLong(byte[] b, int off) {
        // The low half is masked to 32 bits so that its sign bits do not overwrite the high half.
        return (long) readInt(b, off) << 32 | readInt(b, off + 4) & 0xFFFFFFFFL;
    }

    public static int writeShort(int value, byte[] b, int off) {
        b[off] = (byte) (value >> 8);
        b[off + 1] = (byte) value;
        return 2;
    }

    public static int writeInt(int value, byte[] b, int off) {
        writeShort(value >> 16, b, off);
        writeShort(value, b, off + 2);
        return 4;
    }

    public static int writeLong(long value, byte[] b, int off) {
        writeInt((int) (value >> 32), b, off);
        writeInt((int) value, b, off + 4);
        return 8;
    }

    public static int writeBytes(byte[] src, int srcOff, byte[] dst, int dstOff, int length) {
        System.arraycopy(src, srcOff, dst, dstOff, length);
        return length;
    }

    public static byte[] intToBytes(int value) {
        byte[] b = new byte[4];
        writeInt(value, b, 0);
        return b;
    }

    /** Seven bits a byte, most significant group first; every byte but the last has its high bit set. */
    public static byte[] toVarint(int value) {
        int count = 1;
        // Counts seven-bit groups with an unsigned shift, so any negative int takes five bytes;
        // 300 takes 2.
        for (int rest = value >>> 7; rest != 0; rest >>>= 7) {
            count++;
        }
        byte[] b = new byte[count];
        for (int i = count - 1; i >= 0; i--) {
            // For 300 (binary 10 0101100) this writes b[1]=0x2C, then b[0]=0x02|0x80=0x82.
            b[i] = (byte) (value & 127 | (i == count - 1 ? 0 : 128));
            value >>>= 7;
        }
        return b;
    }
}
