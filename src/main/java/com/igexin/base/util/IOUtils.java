/*
 * Closes a Closeable quietly: null is skipped and any Throwable from close() is swallowed.
 */
package com.igexin.base.util;

import java.io.Closeable;

public final class IOUtils {

    private IOUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
