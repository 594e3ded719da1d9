package com.huawei.hms.support.log;

import android.util.Log;

import com.huawei.hms.base.log.HmsLogger;

/**
 * The logging facade of the HMS classes; every line goes through {@link HmsLogger}.
 */
public class HMSLog {
    private static final HmsLogger LOGGER = new HmsLogger();

    public static void i(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public static void w(String tag, String message) {
        println(Log.WARN, tag, message);
    }

    public static void e(String tag, String message) {
        println(Log.ERROR, tag, message);
    }

    // one frame between the caller and HmsLogger, as the record's caller depth counts
    private static void println(int level, String tag, String message) {
        LOGGER.log(level, tag, message);
    }
}
