package com.igexin.base.util;

import android.util.Base64;

import com.igexin.push.util.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/** Keys, ids and the transport encoding of the SDK's settings and requests. */
public final class SettingsReader {

    private SettingsReader() {
    }

    /** A key derived from a seed: the hex MD5 of its text. */
    public static String deriveKey(String seed) {
        try {
            return CryptoUtil.toHex(MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /** A new random id (32 hex digits). */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The text of Base64-encoded UTF-8, or {@code def} when there is none or it does not decode. */
    public static String decodeText(String encoded, String def) {
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return def;
        }
    }

    /** Equal texts, null equal to null. */
    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /** The bytes as sent and stored: gzip-compressed (null on failure). */
    public static byte[] encode(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (Exception e) {
            return null;
        }
        return out.toByteArray();
    }
}
