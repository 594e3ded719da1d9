package com.igexin.push.config;

/** Settings the server's configuration may change. */
public final class SdkSettings {
    /** Encoded messages at least this long are marked in their status byte. */
    public static int packetSizeThreshold = Integer.MAX_VALUE;

    private SdkSettings() {
    }
}
