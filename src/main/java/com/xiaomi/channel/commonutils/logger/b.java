/*
 * Logging helpers that write every message under the single fixed TAG, at warn, error or info
 * level.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public final class b {
    private static final String TAG = "MiPushStats";

    public static void a(String message) {
        Log.w(TAG, message);
    }

    public static void a(Throwable throwable) {
        // The error is logged with an empty message, so only the throwable and its stack trace
        // show.
        Log.e(TAG, "", throwable);
    }

    public static void a(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    /**
     * Writes at warning level, the same as a(String).
     */
    public static void c(String message) {
        Log.w(TAG, message);
    }

    /**
     * Writes at info level, the same as logInfo.
     */
    public static void d(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }
}
