package com.igexin.push.core;

import android.content.Context;

/** The push SDK's runtime state, shared by its parts. */
public final class PushConfig {

    public static Context context;
    public static boolean debugEnabled;
    public static long debugUntil;

    private PushConfig() {
    }
}
