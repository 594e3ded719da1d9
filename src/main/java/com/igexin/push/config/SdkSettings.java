package com.igexin.push.config;

/** Settings the server's configuration may change. */
public final class SdkSettings {
    /** Encoded messages at least this long are marked in their status byte. */
    public static int packetSizeThreshold = Integer.MAX_VALUE;
    /** Brands (separated) on which the dispatcher sets no alarms. */
    public static String brandList = "";
    /** Seconds a request waits for its answer (0: the controller's default). */
    public static int sendTimeout;
    /** When set, answers are not awaited: sent requests are finished at once. */
    public static boolean responseTimeoutDisabled;

    /** How the installed apps are listed when the device values have none (2, 4: other dim keys). */
    public static int appListStrategy;
    /** Records of the SDK's starts are kept in its files. */
    public static boolean enabled = true;

    /** Switches of the app's commands (the server's configuration may turn them off). */
    public static boolean sendMessageEnabled = true;
    public static boolean uriFeedbackEnabled = true;
    public static boolean silentTimeEnabled = true;
    public static boolean durationEnabled = true;
    public static boolean extraDataEnabled = true;
    public static boolean intervalEnabled = true;
    public static boolean feedbackEnabled = true;
    /** Values the app's commands set. */
    public static int duration;
    public static int interval;
    /** Timers follow a schedule sync when not 0. */
    public static int scheduleMode;
    /** A kept message is resent until its tries reach this. */
    public static int maxRetryCount = 3;
    /** Period of the polling timer while disconnected (ms). */
    public static long pollingInterval = 3600000L;
    /** Largest body a signed request sends (KB). */
    public static final int MAX_PAYLOAD_KB = 1024;

    private SdkSettings() {
    }
}
