package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

/**
 * The default HMS log printing service which delegates the logging process to Android's default {@link Log} object.
 */
public class LogPrinter implements LogDelegate {
    /** The nullable next logging delegate. */
    public LogDelegate next;

    @Override
    public void init(Context context, String tag) {
        LogDelegate next = this.next;
        if (next != null) {
            next.init(context, tag);
        }
    }

    @Override
    public void println(String record, int level, String tag, String message) {
        Log.println(level, H1e40f260._se_v1("").intern() + tag, message);
        LogDelegate next = this.next;
        if (next != null) {
            next.println(record, level, tag, message);
        }
    }
}
