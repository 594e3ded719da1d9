/*
 * Static wrappers that hand each tag and message to the LogManager singleton at the matching
 * level: debug, info or error, the last with or without a throwable.
 */
package com.meizu.cloud.pushinternal;

import com.meizu.cloud.pushsdk.base.LogManager;

public class DebugLogger {

    public static void d(String tag, String message) {
        LogManager.getInstance().logDebug(tag, message);
    }

    public static void i(String tag, String message) {
        LogManager.getInstance().logInfo(tag, message);
    }

    public static void e(String tag, String message) {
        LogManager.getInstance().logError(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        LogManager.getInstance().logErrorWithThrowable(tag, message, throwable);
    }
}
