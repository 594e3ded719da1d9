/*
 * Builds one ordered field map per push event and passes it, with a delay, to the tracker that
 * PushServiceHolder.getInstance returns. Seven public methods share the private track, which fixes
 * the field set and order; only arrival and click forward a caller's delay, and the others pass 0.
 * trackTimeDisplay builds its own map, with a numeric code and without package or seqId.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushsdk.push.PushServiceHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports push events (arrival, show, clicks, ad installs, through messages) through the buffered sender.
 */
public class EventTracker {

    public static void trackArrival(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        track(context, "arrival", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void trackClick(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        track(context, "click", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    /**
     * notification_click and click are separate event names, and only click can carry a delay.
     */
    public static void trackNotificationClick(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        track(context, "notification_click", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void trackShow(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        track(context, "show", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void trackAdInstall(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        track(context, "ad_install", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void trackAdPackageInstalled(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        track(context, "ad_package_installed", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void trackThroughMessage(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        track(context, "through_message", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void trackTimeDisplay(Context context, String event, int code, String taskId, String deviceId) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("event", event);
        // The int code is stored as its decimal string, so 404 becomes "404", because every map
        // value is a string.
        fields.put("code", String.valueOf(code));
        fields.put("taskId", taskId);
        fields.put("deviceId", deviceId);
        fields.put("time", String.valueOf(System.currentTimeMillis()));
        PushServiceHolder.getInstance(context, null, null).track(fields, 0);
    }

    /**
     * Null arguments stay as null values in the map, and the LinkedHashMap keeps the fields in the
     * order they are put.
     */
    private static void track(Context context, String event, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("event", event);
        fields.put("package", packageName);
        fields.put("deviceId", deviceId);
        fields.put("taskId", taskId);
        fields.put("seqId", seqId);
        fields.put("pushTimestamp", pushTimestamp);
        // time is the wall clock at the call, so an arrival with delayMillis 5000 carries the time
        // of the call even though it reaches the tracker's buffer five seconds later.
        fields.put("time", String.valueOf(System.currentTimeMillis()));
        PushServiceHolder.getInstance(context, null, null).track(fields, delayMillis);
    }
}
