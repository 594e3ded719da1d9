package com.getui.gtc.base.log;

/**
 * Turns a log call into a line and hands it to its destination.
 * Levels: 1 verbose, 2 debug, 3 info, 4 warn, 5 error.
 */
public interface ILogFormatter {
    void log(int logLevel, String tag, String msg, Throwable tr);
}
