/*
 * Thin static wrappers over android.util.Log at info, error and debug levels; error forwards to
 * logError, so both log the same way.
 */
package unnamed;

import android.util.Log;

/**
 * Logging of the random and key helpers.
 */
public class SecureRandomLogger {
    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        logError(tag, message);
    }
}
