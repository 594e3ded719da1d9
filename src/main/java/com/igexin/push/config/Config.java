package com.igexin.push.config;

/** Names the SDK's parts share. */
public final class Config {
    /** Prefix of the SDK's log lines. */
    public static final String TAG_PREFIX = "Push-";

    private Config() {
    }
}
