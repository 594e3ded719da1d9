package com.getui.gtc.base.log.destination;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;

/**
 * Writes each line to logcat at its level (1 verbose .. 5 error).
 */
public final class DefaultLogDestination implements ILogDestination {
    @Override
    public void log(int logLevel, String tag, String msg) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ERROR, logLevel + 1)), tag, msg);
    }
}
