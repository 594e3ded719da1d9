/*
 * Thin static wrappers over android.util.Log: log and info both write at info level, trace at
 * verbose, and d, warn and error at their matching levels.
 */
package unnamed;

import android.util.Log;

/**
 * Logging of the TLS helpers.
 */
public class Logs {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void trace(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
