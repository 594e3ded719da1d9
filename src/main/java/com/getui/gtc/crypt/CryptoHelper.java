/*
 * Wraps byte-array and file encryption around KeyedCipher and ByteCodec. encryptFile streams a
 * source file through KeyedCipher in chunks into a target file. encryptBytes encodes with
 * ByteCodec and frames the result with 16 bytes cut from md5Hex of the current time, and
 * decryptBytes strips those bytes before decoding.
 */
package com.getui.gtc.crypt;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.base.util.IOUtils;
import com.getui.gtc.internal.codec.ByteCodec;
import com.getui.gtc.file.FileUtils;
import com.getui.gtc.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class CryptoHelper {
    private static final boolean assertionsDisabled = true;

    /**
     * Hashes the default-charset bytes of str with the digest named by the encoded string and
     * hex-encodes the first 16 digest bytes into 32 lowercase characters, high nibble first; a
     * byte 0x3f becomes "3f". Any exception yields null.
     */
    public static String md5Hex(String str) {
        byte[] bytes = str.getBytes();
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest instance = MessageDigest.getInstance(H1e40f260._se_v1("").intern());
            instance.update(bytes);
            byte[] digest = instance.digest();
            char[] hexChars = new char[32];
            int i = 0;
            for (int j = 0; j < 16; j++) {
                byte b = digest[j];
                // i advances by two per byte, so byte j fills positions 2j and 2j+1.
                int i2 = i + 1;
                hexChars[i] = hexDigits[(b >>> 4) & 15];
                i = i2 + 1;
                hexChars[i2] = hexDigits[b & 15];
            }
            return new String(hexChars);
        } catch (Throwable th) {
            return null;
        }
    }

    public static void encryptFile(File source, File target, String password) {
        byte[] encrypt;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            fileInputStream = new FileInputStream(source);
            fileOutputStream = new FileOutputStream(target);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                // Only the bytes actually read are passed on, so a final short read of 300 bytes
                // becomes a 300-byte chunk, not 1024.
                byte[] chunk = new byte[read];
                System.arraycopy(buffer, 0, chunk, 0, read);
                // Each chunk is encrypted on its own and the outputs are appended, so the target
                // is a series of separately encrypted blocks, one per read.
                encrypt = KeyedCipher.encrypt(chunk, password);
                bufferedOutputStream.write(encrypt);
            }
            bufferedOutputStream.flush();
        } catch (Exception e) {
            // a partially written target is removed on failure
            LogUtil.error(e);
            FileUtils.deleteRecursive(target);
        } finally {
            IOUtils.close(fileInputStream);
            IOUtils.close(bufferedOutputStream);
            IOUtils.close(fileOutputStream);
        }
    }

    /**
     * Output is always the encoded length plus 16; for example, 40 encoded bytes give 56 bytes
     * with the payload at offsets 8 to 47. Null input or a null encoding returns null.
     */
    public static byte[] encryptBytes(byte[] data) {
        byte[] result = null;
        if (data == null) {
            return null;
        }
        byte[] encoded = ByteCodec.encode(data);
        if (encoded != null) {
            // The time-based hex makes the framing differ from call to call; decryptBytes never
            // reads it.
            String md5Hex = md5Hex(String.valueOf(System.currentTimeMillis()));
            int length = encoded.length;
            result = new byte[(length + 16)];
            if (assertionsDisabled || md5Hex != null) {
                // 8 filler bytes before and after the payload
                byte[] bytes = md5Hex.substring(0, 8).getBytes();
                byte[] bytes2 = md5Hex.substring(24, 32).getBytes();
                System.arraycopy(bytes, 0, result, 0, 8);
                System.arraycopy(encoded, 0, result, 8, length);
                System.arraycopy(bytes2, 0, result, length + 8, 8);
            } else {
                throw new AssertionError();
            }
        }
        return result;
    }

    /**
     * Reverses encryptBytes by dropping the first and last 8 bytes; exactly 16 bytes decode an
     * empty payload.
     */
    public static byte[] decryptBytes(byte[] data) {
        if (data == null || data.length < 16) {
            return null;
        }
        byte[] payload = new byte[(data.length - 16)];
        System.arraycopy(data, 8, payload, 0, data.length - 16);
        return ByteCodec.decode(payload);
    }
}
