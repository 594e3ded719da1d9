/*
 * Contract for a logging back end: a debug switch with its check, a log directory, tagged writes
 * at four levels plus one with a throwable, and a flush that may run asynchronously.
 */
package com.meizu.cloud.pushsdk.base;

public interface LogSink {
    boolean isDebugEnabled();

    void setLogDir(String logDir);

    void setDebugEnabled(boolean enabled);

    void logError(String tag, String message);

    void logWarn(String tag, String message);

    void logInfo(String tag, String message);

    void logDebug(String tag, String message);

    void logErrorWithThrowable(String tag, String message, Throwable throwable);

    void flush(boolean async);
}
