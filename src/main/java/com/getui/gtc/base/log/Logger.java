/*
 * Sends each call to logcat and, when enabled, to a file; the level numbers used are 2 debug, 4
 * warn, 5 error. The file formatter is made on the first file line and takes the tag and stack
 * offset current at that moment, so set those before logging. Whether to write to the file is read
 * from the system property on every call.
 */
package com.getui.gtc.base.log;

import android.content.Context;

import com.getui.gtc.base.log.formatter.DetailedLogFormatter;
import com.getui.gtc.base.log.formatter.StackLogFormatter;

import java.io.File;
import java.io.FileWriter;

/**
 * One logger: logcat lines through {@link StackLogFormatter} when logcat is enabled, file lines through
 * {@link DetailedLogFormatter} when the system property set by {@link #setFileEnableProperty} is "true".
 */
public class Logger {

    private final Context context;
    private final StackLogFormatter logcatFormatter = new StackLogFormatter();
    private DetailedLogFormatter fileFormatter;
    /**
     * Logcat stays on until setLogcatEnable(false) is called.
     */
    private boolean logcatEnabled = true;
    private String fileEnableProperty;
    private String globalTag = "";
    private String logFileNameSuffix = "";
    private int stackOffset;

    public Logger(Context context) {
        this.context = context;
    }

    public void setGlobalTag(String tag) {
        globalTag = tag;
        // The logcat formatter takes a new tag at once; the file formatter keeps the tag it got
        // when it was made.
        logcatFormatter.tag = tag;
    }

    public void setFileEnableProperty(String property) {
        fileEnableProperty = property;
    }

    public void setLogcatEnable(boolean enabled) {
        logcatEnabled = enabled;
    }

    public void setLogFileNameSuffix(String suffix) {
        logFileNameSuffix = suffix;
    }

    public void setStackOffset(int offset) {
        stackOffset = offset;
        // Adds to the formatter's depth, so calls add up: setStackOffset(1) twice shifts logcat
        // frames by 2, while the file formatter later gets only the last offset, 1.
        logcatFormatter.stackDepth += offset;
    }

    public void d(String msg) {
        log(2, msg, null);
    }

    public void w(String msg) {
        log(4, msg, null);
    }

    public void w(Throwable tr) {
        log(4, null, tr);
    }

    public void e(String msg) {
        log(5, msg, null);
    }

    public void e(Throwable tr) {
        log(5, null, tr);
    }

    public void e(String msg, Throwable tr) {
        log(5, msg, tr);
    }

    private void log(int level, String msg, Throwable tr) {
        if (logcatEnabled) {
            logcatFormatter.log(level, null, msg, tr);
        }
        // Every call reaches filelog, which reads the system property each time.
        filelog(level, null, msg, tr);
    }

    /** Writes a line to the log file when file logging is enabled. */
    public void filelog(int level, String tag, String msg, Throwable tr) {
        if (context == null || !isFileEnabled()) {
            return;
        }
        // The lock ensures a single formatter is made and keeps lines from two threads from
        // interleaving in the file.
        synchronized (this) {
            if (fileFormatter == null) {
                fileFormatter = new DetailedLogFormatter(context, new ILogDestination() {
                    @Override
                    public void log(int logLevel, String tag, String line) {
                        File dir = context.getExternalFilesDir(null);
                        // Example: the suffix "_push" gives gtc_push.log, in the external files
                        // directory, else the internal one; lines are appended, and write failures
                        // are dropped.
                        File file = new File(dir != null ? dir : context.getFilesDir(), "gtc" + logFileNameSuffix + ".log");
                        try (FileWriter writer = new FileWriter(file, true)) {
                            writer.write(line);
                        } catch (Exception ignored) {
                        }
                    }
                });
                fileFormatter.tag = globalTag;
                fileFormatter.stackDepth += stackOffset;
            }
            fileFormatter.log(level, tag, msg, tr);
        }
    }

    private boolean isFileEnabled() {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, fileEnableProperty);
            // Only the exact string "true" turns file logging on; a missing property or any
            // failure of the reflective call counts as off.
            return "true".equals(value);
        } catch (Throwable t) {
            return false;
        }
    }
}
