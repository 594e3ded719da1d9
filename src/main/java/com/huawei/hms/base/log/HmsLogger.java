package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

/**
 * The HMS logger implementation. Client can customize the final logging process by installing any number
 * of {@link LogDelegate} instances
 */
public class HmsLogger {
    /** The delegate implementation used to print log messages. */
    public static final LogDelegate printer = new LogPrinter();

    /** The global tag prefix to be used in the logs. */
    public String tag;

    /** The log level used to filter out the log messages. */
    public int level = Log.INFO;

    /**
     * Create a log record with the information about caller. See {@link LogRecord}
     *
     * @param logLevel log level of this record
     * @param tag log message tag
     * @param message the main content of the log message.
     * @param throwable a possible error.
     * @return a new log record
     */
    public final LogRecord createRecord(int logLevel, String tag, String message, Throwable throwable) {
        LogRecord record = new LogRecord(8, this.tag, logLevel, tag);
        record.append(message);
        record.appendThrowable(throwable);
        return record;
    }

    /**
     * Log a message with the given level and tag
     *
     * @param logLevel The log level of the message.
     * @param tag The log tag.
     * @param message The actual message to log.
     */
    public void log(int logLevel, String tag, String message) {
        if (isLoggable(logLevel)) {
            LogRecord record = createRecord(logLevel, tag, message, null);
            printer.println(record.getHeader() + record.formatBody(), logLevel, tag, message);
        }
    }

    /**
     * Initialize the logger instance and the default {@link LogDelegate}.
     *
     * @param context the context to use
     * @param minLevel The minimum log level.
     * @param globalTag The global tag prefix of this logger.
     */
    public void init(Context context, int minLevel, String globalTag) {
        this.level = minLevel;
        this.tag = globalTag;
        printer.init(context, H1e40f260._se_v1("").intern());
    }

    /**
     * Log a message with the given INFO level and tag
     *
     * @param tag The log tag.
     * @param message The actual message to log.
     */
    public void info(String tag, String message) {
        LogRecord record = createRecord(Log.INFO, tag, message, null);
        printer.println(record.getHeader() + "\n" + record.formatBody(), Log.INFO, tag, message);
    }

    /**
     * Test whether a specified log level meets the current minimum log level in term of filtering.
     *
     * @param logLevel The log level to check
     * @return true if the specified log level can be logged
     */
    public boolean isLoggable(int logLevel) {
        return logLevel >= level;
    }

    /**
     * Log a message with the given level, tag and throwable
     *
     * @param logLevel The log level of the message.
     * @param tag The log tag.
     * @param message The actual message to log.
     * @param throwable a possible error.
     */
    public void logWithThrowable(int logLevel, String tag, String message, Throwable throwable) {
        if (isLoggable(logLevel)) {
            LogRecord record = createRecord(logLevel, tag, message, throwable);
            printer.println(record.getHeader() + record.formatBody(), logLevel, tag, message + "\n" + Log
                                                                                                                           .getStackTraceString(throwable));
        }
    }
}
