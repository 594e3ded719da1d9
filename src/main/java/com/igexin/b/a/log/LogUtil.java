/*
 * Routes diagnostic messages to the Android log and to a file logger that is built lazily. The
 * private tag-based helpers write to android.util.Log only while enabled is true, and debug and
 * info also skip null tags and tags in ignoredTags. log() writes timestamped lines to the file
 * logger when enabled is true, or when PushConfig's debug flag is on and its deadline has not yet
 * passed. The logger is created on the first such call, and creation is retried on later calls
 * until a Context is found.
 */
package com.igexin.b.a.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.LocalFileStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogUtil {

    /**
     * Gates the Log.* helpers, and on its own it also turns on file logging in log().
     */
    public static boolean enabled;
    public static final String EMPTY_STRING = "";
    /**
     * Tags whose debug and info output is dropped; warn and error do not consult this list.
     */
    private static final List<String> ignoredTags;
    /**
     * Gives each thread its own formatter, since SimpleDateFormat keeps mutable state and is not
     * safe to share across threads.
     */
    private static final ThreadLocal<DateFormat> dateFormat;
    /**
     * Set only after initLogger succeeds, so a failed attempt leaves it false and the next log()
     * call tries again.
     */
    private static boolean initialized;
    private static Logger logger;

    static {
        ignoredTags = new ArrayList<>();
        ignoredTags.add(StringDecoder._se_v1("").intern());
        ignoredTags.add(StringDecoder._se_v1("").intern());
        ignoredTags.add(StringDecoder._se_v1("").intern());
        dateFormat = new ThreadLocal() {

            @SuppressLint("SimpleDateFormat")
            private static DateFormat createFormat() {

                return new SimpleDateFormat(
                        StringDecoder._se_v1("").intern()
                );
            }

            @Override
            @SuppressLint("SimpleDateFormat")
            public final Object initialValue() {

                return new SimpleDateFormat(
                        StringDecoder._se_v1("").intern()
                );
            }
        };
    }

    /**
     * Has no effect before the first successful initLogger, because logger is still null then.
     */
    public static void disableLog() {
        if (logger != null) {
            logger.enableLog(false);
        }
    }

    private static void debug(String tag, String message) {

        if (enabled && tag != null && !ignoredTags.contains(tag)) {
            Log.d(tag, message);
        }
    }

    public static void log(String msg, Object... args) {

        // Either the global switch or a time-limited debug window enables file logging. For
        // example, debugUntil set one minute ahead keeps logging on for that minute, and after
        // that only enabled does.
        if (enabled ||
                (PushConfig.debugEnabled &&
                        PushConfig.debugUntil >= System.currentTimeMillis())) {

            // Lazily create the file logger once
            if (!initialized) {
                synchronized (LogUtil.class) {
                    // Checked again under the class lock so that two threads racing past the outer
                    // check build only one logger.
                    if (!initialized) {
                        initialized = initLogger();
                    }
                }
            }

            if (logger != null) {
                // Formatting happens only when arguments are given, so a message containing '%'
                // with no args is written as it is instead of going through String.format.
                String message = args.length > 0
                        ? String.format(msg, args)
                        : msg;

                // Each line is the current thread's timestamp, then a fixed separator, then the
                // message.
                String
                        logPayload = dateFormat.get().format(new Date())
                        +
                        StringDecoder._se_v1("").intern()
                        +
                        message;
                logger.log(logPayload);
            }
        }
    }

    private static void noop() {
    }

    private static void info(String tag, String message) {

        if (enabled && tag != null && !ignoredTags.contains(tag)) {
            Log.i(tag, message);
        }
    }

    private static void warn(String tag, String message) {

        if (enabled) {
            Log.w(tag, message);
        }
    }

    private static boolean initLogger() {

        // Prefers the context stored in PushConfig and falls back to one located through
        // InvokeUtil; with neither, no logger is built.
        Context context = PushConfig.context;

        if (context == null) {
            context = InvokeUtil.findAppContext();
            if (context == null) {
                return false;
            }
        }

        // The log location is the external directory path, followed by the package name and a
        // fixed suffix.
        String logPath = LocalFileStore.getExternalDirPath(context) +
                context.getPackageName() +
                StringDecoder._se_v1("").intern()
                ;

        logger = new Logger.Builder()
                .setPath(logPath)
                .enableLog(true)
                .build();

        return true;
    }

    private static void error(String tag, String message) {

        if (enabled) {
            Log.e(tag, message);
        }
    }

    /**
     * content is not passed on; message goes to log() with no format arguments, so it is never run
     * through String.format.
     */
    private static void logPlain(String message, String content) {

        log(message);
    }
}
