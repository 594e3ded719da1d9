package com.igexin.push.config;

/** Settings the server's configuration may change. */
public final class SdkSettings {
    /** Encoded messages at least this long are marked in their status byte. */
    public static int packetSizeThreshold = Integer.MAX_VALUE;
    /** Brands (separated) on which the dispatcher sets no alarms. */
    public static String brandList = "";
    /** Seconds a request waits for its answer (0: the controller's default). */
    public static int sendTimeout = 10;
    /** When set, answers are not awaited: sent requests are finished at once. */
    public static boolean responseTimeoutDisabled;

    /** How the installed apps are listed when the device values have none (2, 4: other dim keys). */
    public static int appListStrategy;
    /** Records of the SDK's starts are kept in its files. */
    public static boolean enabled = true;

    /** Largest body a signed request sends (KB). */
    public static final int MAX_PAYLOAD_KB = 1024;

    private SdkSettings() {
    }
}
