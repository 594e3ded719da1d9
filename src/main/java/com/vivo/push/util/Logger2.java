/*
 * Logging helpers over android.util.Log that take a tag, or the package name of a Context as the
 * tag. Debug output passes through a process-wide switch, while warn, error and info lines are
 * always written.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/**
 * SDK 日志，基于 android.util.Log；debug 日志只在调试模式下输出
 */
public final class Logger2 {
    /**
     * Volatile, so a setDebug call made on one thread is seen by loggers on other threads without
     * locking.
     */
    private static volatile boolean debug = false;

    private Logger2() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void debug(String tag, String message) {
        if (debug) {
            // String.valueOf turns a null message into the text null before it reaches Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /** 带上应用包名的调试日志 */
    public static void logWithContext(Context context, String message) {
        // The tag is the caller's package name, and the line is still dropped unless debug mode is
        // on.
        debug(context.getPackageName(), message);
    }

    public static void logInfo(Context context, String message) {
        Log.i(context.getPackageName(), String.valueOf(message));
    }

    public static void logError(Context context, String message) {
        Log.e(context.getPackageName(), String.valueOf(message));
    }
}
