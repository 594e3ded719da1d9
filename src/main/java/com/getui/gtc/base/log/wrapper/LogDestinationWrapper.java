package com.getui.gtc.base.log.wrapper;

import com.getui.gtc.base.log.ILogDestination;

/**
 * A destination that never fails its caller: a missing destination drops the line, a failing one is ignored.
 */
public final class LogDestinationWrapper implements ILogDestination {

    private final ILogDestination destination;

    private LogDestinationWrapper(ILogDestination destination) {
        this.destination = destination;
    }

    public static ILogDestination wrap(ILogDestination destination) {
        return new LogDestinationWrapper(destination);
    }

    @Override
    public void log(int logLevel, String tag, String msg) {
        if (destination == null) {
            return;
        }
        try {
            destination.log(logLevel, tag, msg);
        } catch (Throwable ignored) {
        }
    }
}
