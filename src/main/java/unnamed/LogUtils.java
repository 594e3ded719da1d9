/*
 * Static logger that filters messages by a shared level and forwards them to a replaceable
 * LogSink, which by default writes to android.util.Log. Every level check and sink call runs while
 * holding one lock. The WithThrowable variants turn the throwable into text with throwableToText,
 * append it with appendThrowable, and then pass through the same level filter.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import java.net.UnknownHostException;

import org.checkerframework.dataflow.qual.Pure;

public final class LogUtils {
    public static final Object lock = new Object();
    public static boolean includeStackTrace = true;
    public static LogSink logger = LogSink.DEFAULT;
    /**
     * Zero lets everything through. debug needs 0, info at most 1, warn at most 2 and error at
     * most 3, so a level of 4 or more silences every call.
     */
    public static int level;

    /**
     * A null or empty trace returns text unchanged. Otherwise the result is text, then a
     * separator, then the trace with each match of a fixed string replaced by that separator, then
     * a newline.
     */
    @Pure
    public static String appendThrowable(String text, final Throwable throwable) {
        String trace = throwableToText(throwable);
        if (!TextUtils.isEmpty(trace)) {
            String separator = H1e40f260._se_v1("").intern();
            text += separator +
                    trace.replace(H1e40f260._se_v1("").intern(), separator) + "\n";
        }
        return text;
    }

    @Pure
    public static void debug(final String loggerName, final String text) {
        synchronized (lock) {
            if (level == 0) {
                logger.debug(loggerName, text);
            }
        }
    }

    @Pure
    public static void error(final String loggerName, final String text) {
        synchronized (lock) {
            if (level <= 3) {
                logger.error(loggerName, text);
            }
        }
    }

    @Pure
    public static void errorWithThrowable(
            final String loggerName,
            final String text,
            final Throwable throwable
    ) {
        error(loggerName, appendThrowable(text, throwable));
    }

    @Pure
    public static String throwableToText(final Throwable throwable) {
        String stackTrace;
        synchronized (lock) {
            // A null throwable gives null, which appendThrowable treats as nothing to add.
            if (throwable == null) {
                return null;
            } else if (hasUnknownHostCause(throwable)) {
                stackTrace = H1e40f260._se_v1("").intern();
            } else if (!includeStackTrace) {
                // With stack traces off only the message is used; a null message makes
                // appendThrowable add nothing.
                stackTrace = throwable.getMessage();
            } else {
                stackTrace = Log.getStackTraceString(throwable).trim()
                        .replace(
                                H1e40f260._se_v1("").intern(),
                                H1e40f260._se_v1("").intern()
                        );
            }
        }

        return stackTrace;
    }

    @Pure
    public static void info(final String loggerName, final String text) {
        synchronized (lock) {
            if (level <= 1) {
                logger.info(loggerName, text);
            }
        }
    }

    @Pure
    public static void infoWithThrowable(
            final String loggerName,
            final String text,
            final Throwable throwable
    ) {
        info(loggerName, appendThrowable(text, throwable));
    }

    /**
     * Walks getCause links from the given throwable until it reaches null, testing each one.
     */
    @Pure
    public static boolean hasUnknownHostCause(Throwable t) {
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return true;
            }
            t = t.getCause();
        }
        return false;
    }

    @Pure
    public static void warn(final String loggerName, final String text) {
        synchronized (lock) {
            if (level <= 2) {
                logger.warn(loggerName, text);
            }
        }
    }

    @Pure
    public static void warnWithThrowable(
            final String loggerName,
            final String text,
            final Throwable throwable
    ) {
        warn(loggerName, appendThrowable(text, throwable));
    }

    public interface LogSink {
        /**
         * The default sink maps each level directly onto Log.d, Log.e, Log.i and Log.w.
         */
        LogSink DEFAULT = new LogSink() {
            @Override
            public void debug(String tag, String message) {
                Log.d(tag, message);
            }

            @Override
            public void error(String tag, String message) {
                Log.e(tag, message);
            }

            @Override
            public void info(String tag, String message) {
                Log.i(tag, message);
            }

            @Override
            public void warn(String tag, String message) {
                Log.w(tag, message);
            }
        };

        void warn(String tag, String message);

        void info(String tag, String message);

        void debug(String tag, String message);

        void error(String tag, String message);
    }
}
