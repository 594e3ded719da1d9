/*
 * Logs to Android's Log at a chosen level, formatting the message only when arguments are given. A
 * separate warning overload passes a Throwable through so the stack trace is printed.
 */
package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Locale;

/**
 * Logging of the HMS network framework: a message, formatted with its arguments when it has any.
 */
public class Logger {
    public static void v(String tag, String message, Object... args) {
        println(Log.VERBOSE, tag, message, args);
    }

    public static void d(String tag, String message, Object... args) {
        println(Log.DEBUG, tag, message, args);
    }

    public static void i(String tag, String message, Object... args) {
        println(Log.INFO, tag, message, args);
    }

    public static void w(String tag, String message, Object... args) {
        println(Log.WARN, tag, message, args);
    }

    /**
     * Chosen over the varargs w whenever the third argument is a Throwable, so the throwable is
     * logged rather than used as a format argument.
     */
    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message, Object... args) {
        println(Log.ERROR, tag, message, args);
    }

    private static void println(int level, String tag, String message, Object... args) {
        // Without arguments the message is printed unformatted, so a stray % cannot make
        // String.format throw. Locale.ROOT formats numbers the same on every device; for example,
        // ("%d items", 3) prints "3 items".
        String text = args.length == 0 ? message : String.format(Locale.ROOT, message, args);
        Log.println(level, tag, text);
    }
}
