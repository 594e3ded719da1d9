/*
 * Wraps android.util.Log at info, error and warn levels, adding one common prefix to every
 * caller's tag so all update SDK messages share a tag.
 */
package com.huawei.updatesdk.base.core;

import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

public class UpdateLog {
    public static void info(String tag, String msg) {
        Log.i(H1e40f260._se_v1("").intern() + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(H1e40f260._se_v1("").intern() + tag, msg);
    }

    /**
     * The throwable is passed through, so Log prints its stack trace after the message.
     */
    public static void error(String tag, String msg, Throwable e) {
        Log.e(H1e40f260._se_v1("").intern() + tag, msg, e);
    }

    public static void warn(String tag, String msg) {
        Log.w(H1e40f260._se_v1("").intern() + tag, msg);
    }
}
