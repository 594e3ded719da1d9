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
    public static volatile boolean networkAvailable;
    public static volatile boolean sdkEnabled;
    public static volatile boolean serviceEnabled;
    public static volatile boolean pushEnabled;
    /** Logged in: requests other than the handshake may be sent. */
    public static volatile boolean active;
    public static volatile boolean stopped;
    public static volatile boolean syncAllowed;
    /** The current reconnect back-off, in ms. */
    public static volatile long reconnectDelay;
    /** No reconnect before this time (ms). */
    public static volatile long pauseUntil;
    /** Silent hours: no connection from silentStart (hour of day) until silentEnd; equal hours: none. */
    public static volatile int silentStart;
    public static volatile int silentEnd;

    private PushConfig() {
    }
}
