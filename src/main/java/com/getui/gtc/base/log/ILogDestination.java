package com.getui.gtc.base.log;

/**
 * Where formatted log lines go.
 */
public interface ILogDestination {
    void log(int logLevel, String tag, String msg);
}
