/*
 * Stand-in for the push SDK's native security library (a JNI .so: the SDK's key material, signing and
 * ciphers), which is not in the files and cannot load on this host. As when the library fails to load,
 * loadSuccess is false and errorMsg says why; the calls answer empty bytes so callers can go on.
 */
package com.igexin.push.extension.mod;

public final class SecurityUtils {
    public static boolean loadSuccess;
    public static String errorMsg = "native security library not loaded";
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
