/*
 * Two null checks with different exceptions: checkNonNull throws NullPointerException, while
 * assertNonNull throws IllegalStateException and otherwise returns its argument, so it can be used
 * inline.
 */
package com.huawei.hms.utils;

/**
 * Argument and state checks.
 */
public class Checker {
    public static void checkNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    public static <T> T assertNonNull(T object, String message) {
        if (object == null) {
            throw new IllegalStateException(message);
        }
        return object;
    }
}
