package com.igexin.base.util;

import java.security.MessageDigest;

public final class StringUtil {

    private StringUtil() {
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Hex MD5 of the text's bytes, or null when the digest is not available. */
    public static String getMD5(String text) {
        try {
            return bytesToHexString(MessageDigest.getInstance("MD5").digest(text.getBytes()));
        } catch (Exception e) {
            return null;
        }
    }
}
