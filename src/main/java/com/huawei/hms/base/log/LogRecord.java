package com.huawei.hms.base.log;

import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A <strong>log record</strong> captures the information about tagged message.
 */
public class LogRecord {
    /** The stack depth at the time this log record object is created. This is used to determine the caller of HMS Logger. */
    public int stackDepth;

    /** The file name information where this record is created. */
    public String fileName;

    /** The line number information where this record is created. */
    public int lineNumber;

    /** The process ID on which this log record is created. */
    public int pid;

    /** The thread ID on which this log record is created. */
    public long threadId = 0L;

    /** A timestamp of when this log record is created. */
    public long timestamp = 0L;

    /** The level assigned at the time this log record is created. */
    public int level;

    /**
     * The global tag assigned by the {@code HmsLogger} at the time this log is created. This can be null if
     * no global tag is assigned to {@code HmsLogger}
     */
    public String tag;

    /** Optional domain information associated with this log record. */
    public String domain = H1e40f260._se_v1("").intern();

    /** The actual message part of this log record object. */
    public final StringBuilder message = new StringBuilder();

    /**
     * Convert the log level as defined in {@link Log} into a string representation.
     *
     * @param level the log level to be converted.
     * @return the string representation of the level, or the number itself for other levels.
     */
    public static String levelName(int level) {
        switch (level) {
            case Log.DEBUG:
                return H1e40f260._se_v1("").intern();
            case Log.INFO:
                return H1e40f260._se_v1("").intern();
            case Log.WARN:
                return H1e40f260._se_v1("").intern();
            case Log.ERROR:
                return H1e40f260._se_v1("").intern();
            default:
                return String.valueOf(level);
        }
    }

    /**
     * Constructs a new {@code LogRecord} with the calling context information.
     *
     * @param callerDepth depth of the caller in the stack trace at the time this object is created.
     * @param tag global tag of the enclosing {@code HmsLogger} at the time this object is created.
     * @param level the log level at the time this object is created.
     * @param domain optional domain information that will be logged with this object.
     */
    public LogRecord(int callerDepth, String tag, int level, String domain) {
        stackDepth = callerDepth;
        this.tag = tag;
        this.level = level;

        if (domain != null) {
            this.domain = domain;
        }

        captureCaller();
    }

    /**
     * Append an object to this log record. The semantic of this method is defined in {@link
     * StringBuilder#append(Object)}.
     *
     * @param object the object the append.
     * @param <T> the actual type of object.
     * @return this log record object.
     */
    public <T> LogRecord append(T object) {
        this.message.append(object);
        return this;
    }

    /**
     * Append the stack information of an exception to this log record.
     *
     * @param throwable the exception information.
     * @return this log record object.
     */
    public LogRecord appendThrowable(Throwable throwable) {
        append('\n').append(Log.getStackTraceString(throwable));
        return this;
    }

    /**
     * Format the message associated with this log record object. The message can be tempered with by the call to {@code
     * append} before this method is called.
     *
     * @return the formatted message.
     */
    public String formatBody() {
        StringBuilder builder = new StringBuilder();
        appendMessage(builder);
        return builder.toString();
    }

    /**
     * Append log record message to a {@link StringBuilder}.
     *
     * @param builder a message builder.
     * @return the input builder after appending the message part to it. Used for fluency builder pattern.
     */
    public final StringBuilder appendMessage(StringBuilder builder) {
        builder.append(' ');
        builder.append(this.message.toString());
        return builder;
    }

    /**
     * Capture the contextual calling information for this log record.
     *
     * @return this log record object.
     */
    public final LogRecord captureCaller() {
        timestamp = System.currentTimeMillis();
        Thread currentThread = Thread.currentThread();
        threadId = currentThread.getId();
        pid = android.os.Process.myPid();

        StackTraceElement[] stackTrace = currentThread.getStackTrace();

        if (stackTrace.length > stackDepth) {
            StackTraceElement element = stackTrace[stackDepth];
            fileName = element.getFileName();
            lineNumber = element.getLineNumber();
        }
        return this;
    }

    /**
     * Append log record header to a {@link StringBuilder}.
     *
     * @param builder a message builder.
     * @return the input builder after appending the header to it. Used for fluency builder pattern.
     */
    public final StringBuilder formatHeader(StringBuilder builder) {
        Locale locale = Locale.getDefault();
        String pattern = H1e40f260._se_v1("").intern();
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        builder.append('[');
        builder.append(format.format(timestamp));
        String levelName = levelName(level);
        builder.append(' ');
        builder.append(levelName);
        builder.append('/');
        builder.append(domain);
        builder.append('/');
        builder.append(tag);
        builder.append(' ');
        builder.append(pid);
        builder.append(':');
        builder.append(threadId);
        builder.append(' ');
        builder.append(fileName);
        builder.append(':');
        builder.append(lineNumber);
        builder.append(']');
        return builder;
    }

    /**
     * Format the header information for this log record.
     *
     * @return a string header representation for this record.
     */
    public String getHeader() {
        StringBuilder builder = new StringBuilder();
        formatHeader(builder);
        return builder.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        formatHeader(builder);
        appendMessage(builder);
        return builder.toString();
    }
}
