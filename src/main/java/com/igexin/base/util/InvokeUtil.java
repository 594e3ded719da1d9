package com.igexin.base.util;

import android.content.Context;

public final class InvokeUtil {

    private InvokeUtil() {
    }

    /** The application of this process, read from ActivityThread; null when it cannot be had. */
    public static Context findAppContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
