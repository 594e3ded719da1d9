/*
 * Reads and writes little-endian integers, UTF-8 strings and deflate-compressed blocks on plain
 * byte streams. Each reader pulls an exact byte count through readFully, and each writer emits the
 * low bytes of a value in the same order, so matching read and write calls agree on layout.
 * writeCompressed frames a block as raw length, compressed length and data, and inflate takes
 * those two lengths to read it back. Short or malformed input ends in an IllegalStateException
 * built by ise.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public class BinaryIo {
    // Rounds a bit count up to the number of whole bytes needed to hold it.
    public static int bitsToBytes(int bits) {
        final int sh = 3;
        // Adds 7 and clears the low three bits before dividing by 8, e.g. 9 bits gives (16) >> 3 =
        // 2 bytes and 0 bits gives 0.
        return ((bits + (1 << sh) - 1) & ~((1 << sh) - 1)) >> sh;
    }

    public static byte[] deflate(byte[] data) throws IOException {
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        try (DeflaterOutputStream dOut = new DeflaterOutputStream(bytesOut, deflater)) {
            dOut.write(data);
        } finally {
            // A caller-supplied Deflater is not ended when the stream closes, so it is released
            // here even if the write fails.
            deflater.end();
        }
        // Read only after the try block closes the stream, which flushes the final deflate output
        // into bytesOut.
        return bytesOut.toByteArray();
    }

    /**
     * Returns rather than throws, so callers write throw ise(...) and the compiler sees the path
     * end.
     */
    public static RuntimeException ise(String message) {
        return new IllegalStateException(message);
    }

    public static byte[] readFully(InputStream in, int count) throws IOException {
        byte[] buf = new byte[count];
        // read may return fewer bytes than asked, so this loops until count bytes arrive; count 0
        // gives an empty array.
        for (int off = 0; off < count; ) {
            int len = in.read(buf, off, count - off);
            // End of stream before count bytes is an error whose message includes count.
            if (len < 0) {
                throw ise(StringDecoder._se_v1("").intern() + count);
            }
            off += len;
        }
        return buf;
    }

    // Inflates exactly compSize compressed bytes from the stream into a buffer of outSize bytes.
    public static byte[] inflate(InputStream in, int compSize, int outSize) throws IOException {
        Inflater inf = new Inflater();
        byte[] outBuf;
        try {
            outBuf = new byte[outSize];
            final int IN_BUF_SIZE = 2048;
            byte[] buf = new byte[IN_BUF_SIZE];
            int inOff = 0, outOff = 0;
            for (; ; ) {
                if (inf.finished() || inf.needsDictionary()
                        || inOff >= compSize) {
                    break;
                }
                // Never asks for more than the bytes left in the block, so the stream is not read
                // past compSize; e.g. compSize 5000 reads 2048, 2048 and then 904.
                int len = in.read(buf, 0, Math.min(IN_BUF_SIZE, compSize - inOff));
                if (len < 0) {
                    throw ise(StringDecoder._se_v1("").intern() + compSize
                            + StringDecoder._se_v1("").intern());
                }
                inf.setInput(buf, 0, len);
                int outLen = outSize - outOff;
                try {
                    outLen = inf.inflate(outBuf, outOff, outLen);
                } catch (DataFormatException e) {
                    throw ise(e.getMessage());
                }
                inOff += len;
                outOff += outLen;
            }
            // The block must be consumed exactly and the inflater must report the end of the
            // deflate data, or the call fails.
            if (inOff != compSize) {
                throw ise(StringDecoder._se_v1("").intern() + compSize
                        + StringDecoder._se_v1("").intern()
                        + inOff);
            }
            if (!inf.finished()) {
                throw ise(StringDecoder._se_v1("").intern());
            }
        } finally {
            inf.end();
        }
        return outBuf;
    }

    public static String readUtf8String(InputStream in, int count)
            throws IOException
    {
        byte[] bytes = readFully(in, count);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static long readLittleEndian(InputStream in, int count)
            throws IOException
    {
        byte[] bytes = readFully(in, count);
        long val = 0;
        for (int i = 0; i < count; i++) {
            // Byte i lands at bit 8*i, so bytes 0x34, 0x12 give 0x1234; masking with 0xff keeps
            // each byte unsigned, so four bytes fit in 0 to 0xFFFFFFFF.
            val += ((long)(bytes[i] & 0xff)) << (i * 8);
        }
        return val;
    }

    public static int readShort(InputStream in) throws IOException {
        // The result is unsigned, from 0 to 65535.
        return (int) readLittleEndian(in, 2);
    }

    public static long readUnsignedInt(InputStream in) throws IOException {
        return readLittleEndian(in, 4);
    }

    public static int readByte(InputStream in) throws IOException {
        return (int) readLittleEndian(in, 1);
    }

    public static int utf8Length(String str) {
        return str.getBytes(StandardCharsets.UTF_8).length;
    }

    public static void copyStream(InputStream in, OutputStream out)
            throws IOException
    {
        final int BUF_SIZE = 512;
        byte[] buf = new byte[BUF_SIZE];
        for (;;) {
            int count = in.read(buf);
            // Stops at end of stream; neither stream is closed here.
            if (count <= 0) {
                break;
            }
            out.write(buf, 0, count);
        }
    }

    // Writes the raw length, the compressed length and then the deflated data.
    public static void writeCompressed(OutputStream out, byte[] data)
            throws IOException
    {
        writeInt(out, data.length);
        byte[] compressed = deflate(data);
        writeInt(out, compressed.length);
        out.write(compressed);
    }

    public static void writeUtf8String(OutputStream out, String str)
            throws IOException
    {
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        out.write(bytes);
    }

    public static void writeLittleEndian(OutputStream out, long val, int count)
            throws IOException
    {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            // Only the low count bytes are kept, so writeShort with 0x12345 writes 0x45, 0x23.
            bytes[i] = (byte)((val >> (i * 8)) & 0xff);
        }
        out.write(bytes);
    }

    public static void writeShort(OutputStream out, int val) throws IOException {
        writeLittleEndian(out, val, 2);
    }

    public static void writeInt(OutputStream out, long val) throws IOException {
        writeLittleEndian(out, val, 4);
    }

    public static void writeByte(OutputStream out, int val) throws IOException {
        writeLittleEndian(out, val, 1);
    }
}
