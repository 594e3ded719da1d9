/*
 * Log output contract: write or append single lines, flush, and attach a user logger.
 */
package com.igexin.b.a.log.buffer;

import com.igexin.sdk.IUserLoggerInterface;

public interface LogSink {

    void flush();

    void setUserLogger(IUserLoggerInterface loggerInterface);

    void writeLine(String message);

    void appendLine(String message);
}
