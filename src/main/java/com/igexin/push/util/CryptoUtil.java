/*
 * Provides hex conversion and key handling for the push code. A generated 128-bit key is cached in
 * PushConfig.secretKey and kept in SharedPrefs as hex text. loadStoredKey reverses that path: it
 * parses the stored hex and passes it through Codec.decrypt with PushConfig.storageKey, but only
 * when nothing is cached yet. toHex and hexToBytes give byte arrays a text form; toHex writes
 * lowercase and hexToBytes upper-cases its input before lookup. Public-key helpers build an RSA
 * key from Base64 X.509 bytes for encryption, and trimToBlockSize cuts a file to whole 16-byte
 * blocks.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.common.crypto.Codec;
import com.igexin.push.core.PushConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

/**
 * 加解密工具
 *
 */
public final class CryptoUtil {

    public static final String emptyValue = "";
    private static final String emptyPlaceholder = "";

    // Position of the character in the decoded lookup string
    private static byte charToByte(char c) {
        // Returns the index of c in the lookup string; a character absent from it gives -1, which
        // casts to byte -1 (0xFF).
        return (byte) StringDecoder._se_v1("").intern().indexOf(c);
    }

    /**
     * 生成随机key
     *
     * @return 结果，成功则是生成的key
     */
    private static String generateRandomKey() throws NoSuchAlgorithmException {
        // Generates a 128-bit key and returns it as 32 hex characters via toHex; throws if the
        // algorithm name is not supported.
        KeyGenerator kGen = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
        kGen.init(128);
        byte[] encodedKey = kGen.generateKey().getEncoded();
        return toHex(encodedKey);
    }

    public static String toHex(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // Null or zero-length input yields null rather than an empty string, so callers must
        // null-check the result.
        if (buf == null || buf.length <= 0) {
            return null;
        }
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xff makes negative bytes positive before formatting: byte -1 becomes
            // 255, written as "ff"; byte 10 gives "a", which the next check pads to "0a", so every
            // byte takes exactly two lowercase characters.
            String s = Integer.toHexString(buf[i] & 0xff);
            if (s.length() < 2) {
                sb.append(0);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    private static void trimToBlockSize(RandomAccessFile rf) throws IOException {
        // Drops any partial trailing block so the length becomes a multiple of 16: a 37-byte file
        // has remainder 5 and is cut to 32, while a 32-byte or empty file is left as is.
        int modLength = (int) (rf.length() % 16);
        if (modLength < 16 && modLength > 0) {
            rf.setLength(rf.length() - modLength);
        }
    }

    private static byte[] rsaEncrypt(String seed) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Flag 0 is Base64.DEFAULT; the decoded bytes must be an X.509 SubjectPublicKeyInfo
        // encoding or generatePublic throws InvalidKeySpecException.
        byte[] keyBytes = Base64.decode(StringDecoder._se_v1("").intern(), 0);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance(StringDecoder._se_v1("").intern());
        RSAPublicKey publicKey = (RSAPublicKey) kf.generatePublic(x509);
        Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // The seed is turned into bytes with the charset named by the decoded string, then
        // encrypted in a single doFinal call; the raw ciphertext bytes are returned, not hex.
        byte[] encryptedData = cipher.doFinal(seed.getBytes(StringDecoder._se_v1("").intern()));
        toHex(encryptedData);
        return encryptedData;
    }

    private static RSAPublicKey parsePublicKey(String base64Key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(base64Key, 0);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance(StringDecoder._se_v1("").intern());
        // The cast assumes the key factory yields an RSA key; any other key type throws
        // ClassCastException.
        return (RSAPublicKey) kf.generatePublic(x509);
    }

    private static void generateAndStoreKey() throws NoSuchAlgorithmException {
        String keyName = StringDecoder._se_v1("").intern();
        KeyGenerator kGen = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
        kGen.init(128);
        byte[] rawKey = kGen.generateKey().getEncoded();
        // The raw key is cached in PushConfig.secretKey before storage, so a later loadStoredKey
        // returns it without reading preferences.
        PushConfig.secretKey = rawKey;
        // Only the bytes returned by CryptoHelper.decryptPayload are hex-encoded and written under
        // keyName; the raw key itself is not written to SharedPrefs here.
        byte[] encryptedKey = CryptoHelper.decryptPayload(rawKey);
        String hexKey = toHex(encryptedKey);
        SharedPrefs.put(PushConfig.context, keyName, hexKey);
        SharedPrefs.get(PushConfig.context, keyName, "");
    }

    private static byte[] loadStoredKey() {
        // Preferences are read only when no key is cached; once set, PushConfig.secretKey is
        // returned on every later call.
        if (PushConfig.secretKey == null) {
            String keyName = StringDecoder._se_v1("").intern();
            String keyHex = (String) SharedPrefs.get(PushConfig.context, keyName, "");
            // A missing or empty stored value returns null and leaves the cache unset, so the next
            // call reads preferences again.
            if (TextUtils.isEmpty(keyHex)) {
                return null;
            }
            byte[] keyBytes = null;
            if (keyHex != null && !keyHex.equals("")) {
                String upperHex = keyHex.toUpperCase();
                // Two characters form one byte; an odd-length string drops its last character.
                int len = upperHex.length() / 2;
                char[] hexChars = upperHex.toCharArray();
                keyBytes = new byte[len];
                for (int i = 0; i < len; i++) {
                    int pos = i * 2;
                    String digits = StringDecoder._se_v1("").intern();
                    // Each byte is the high character's lookup index shifted left four bits, OR
                    // the low character's index: indices 3 and 15 give (3 << 4) | 15 = 63.
                    keyBytes[i] = (byte) ((byte) digits.indexOf(hexChars[pos]) << 4 | (byte) digits.indexOf(hexChars[pos + 1]));
                }
            }
            // The parsed bytes are passed through Codec.decrypt with PushConfig.storageKey, and
            // that result becomes the cached key.
            PushConfig.secretKey = Codec.decrypt(keyBytes, PushConfig.storageKey);
        }
        return PushConfig.secretKey;
    }

    /**
     * Case is ignored because the input is upper-cased before lookup. Null or empty input returns
     * null. Bytes are built as in loadStoredKey, including dropping the last character of an
     * odd-length string.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.toUpperCase();
        int len = hex.length() / 2;
        char[] hexChars = hex.toCharArray();
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            String digits = StringDecoder._se_v1("").intern();
            result[i] = (byte) ((byte) digits.indexOf(hexChars[pos]) << 4 | (byte) digits.indexOf(hexChars[pos + 1]));
        }
        return result;
    }
}
