package com.igexin.push.core;

import android.content.Context;

/** The push SDK's runtime state, shared by its parts. */
public final class PushConfig {

    public static Context context;
    public static boolean debugEnabled;
    public static long debugUntil;
    /** Key of the settings and files codec. */
    public static String cryptKey;
    public static String storageKey;
    public static byte[] secretKey;

    private PushConfig() {
    }
}
