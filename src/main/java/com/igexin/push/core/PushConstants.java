package com.igexin.push.core;

/** Constants of the push core. */
public final class PushConstants {
    /** The SDK's own Service, which the app may replace with one of its own. */
    public static final String DEFAULT_NAME = LogService.class.getName();

    private PushConstants() {
    }
}
