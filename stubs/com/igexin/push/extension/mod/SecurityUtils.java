/*
 * Stand-in for the push SDK's native security library (a JNI .so holding the SDK's key material, signing and
 * ciphers), which is not in the files and is not rebuilt. It reports itself loaded so the SDK's code runs;
 * its keys are empty and its calls answer empty bytes.
 */
package com.igexin.push.extension.mod;

public final class SecurityUtils {
    public static boolean loadSuccess = true;
    public static String errorMsg = "";
    private static final byte[] NONE = new byte[0];

    private SecurityUtils() {
    }

    public static byte[] a() {
        return NONE;
    }

    public static byte[] b(byte[] key, byte[] in, byte[] salt) {
        return NONE;
    }

    public static byte[] c(byte[] key, byte[] in, byte[] salt) {
        return NONE;
    }

    public static byte[] d(byte[] key) {
        return NONE;
    }

    public static byte[] e() {
        return NONE;
    }

    public static byte[] f(byte[] key, byte[] in, byte[] salt) {
        return NONE;
    }

    public static byte[] g(byte[] key, byte[] in, byte[] salt) {
        return NONE;
    }

    public static byte[] h(byte[] key) {
        return NONE;
    }

    public static byte[] i(byte[] in) {
        return NONE;
    }

    public static byte[] j() {
        return NONE;
    }

    public static byte[] k() {
        return NONE;
    }

    public static byte[] l(byte[] enc, byte[] salt) {
        return NONE;
    }

    public static byte[] m(byte[] msg, byte[] salt) {
        return NONE;
    }
}
