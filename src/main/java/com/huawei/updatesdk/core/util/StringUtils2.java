/*
 * String and byte conversions: hex decoding, a bracket check, URL encoding and a hashing chain. In
 * that chain, digest encodes text to bytes, toHexDigest hashes the bytes and formats each byte,
 * and digestLowerCase lowercases the result. In the chain, empty input, an encoding failure or a
 * null from the previous step gives null, so the caller gets null instead of an exception.
 */
package com.huawei.updatesdk.core.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

public abstract class StringUtils2 {
    /**
     * Each byte is built from two chars, and a trailing odd char is ignored. Example: "7F" gives
     * 127, while "C8" gives 200, which is above 127, so 200-256 = -56 fits a signed byte for
     * Byte.valueOf.
     */
    public static byte[] hexToBytes(String str) {
        char[] chars = str.toCharArray();
        byte[] bytes = new byte[chars.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            int i2 = i * 2;
            int high = Character.digit(chars[i2], 16);
            int low = Character.digit(chars[i2 + 1], 16);
            int value = low | (high << 4);
            if (value > 127) {
                value += -256;
            }
            bytes[i] = Byte.valueOf(String.valueOf(value));
        }
        return bytes;
    }

    /**
     * Trimming happens before both checks so surrounding whitespace does not matter; null yields
     * false.
     */
    public static boolean isBracketed(String str) {
        return str != null && str.trim().startsWith(H1e40f260._se_v1("").intern()) && str.trim().endsWith(H1e40f260._se_v1("").intern());
    }

    public static String toHexDigest(byte[] data) {
        String message;
        String tag = H1e40f260._se_v1("").intern();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(H1e40f260._se_v1("").intern());
            messageDigest.update(data);
            StringBuilder sb = new StringBuilder(256);
            // Each digest byte is formatted on its own with a fixed pattern and appended in order;
            // the 256 capacity is only a starting size.
            for (byte b : messageDigest.digest()) {
                sb.append(String.format(Locale.ENGLISH, H1e40f260._se_v1("").intern(), Byte.valueOf(b)));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            message = H1e40f260._se_v1("").intern();
            UpdateLog.warn(tag, message);
            return null;
        } catch (IllegalFormatException e) {
            message = H1e40f260._se_v1("").intern();
            UpdateLog.warn(tag, message);
            return null;
        } catch (Exception e) {
            message = H1e40f260._se_v1("").intern();
            UpdateLog.warn(tag, message);
            return null;
        }
    }

    public static String digestLowerCase(String str) {
        String digest = digest(str);
        // A null from digest is passed straight through instead of being lowercased.
        if (digest == null) {
            return null;
        }
        return digest.toLowerCase(Locale.getDefault());
    }

    public static String urlEncode(String str) {
        if (str == null) {
            return null;
        }
        try {
            // After URLEncoder runs, three literal replacements are applied one after another to
            // the encoded output.
            return URLEncoder.encode(str, H1e40f260._se_v1("").intern()).replace(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern()).replace(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern()).replace(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), e);
            return null;
        }
    }

    public static String digest(String str) {
        // A null or empty string returns null before any encoding or hashing happens.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = str.getBytes(H1e40f260._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            UpdateLog.warn(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return null;
        }
        return toHexDigest(bytes);
    }
}
