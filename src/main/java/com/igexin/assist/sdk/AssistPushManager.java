package com.igexin.assist.sdk;

import android.content.Context;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.control.stp.ManufacturePushManager;

/** The vendor push channel beside the SDK's own: turned off, or silent at the hours the app sets. */
public final class AssistPushManager {
    private static final AssistPushManager INSTANCE = new AssistPushManager();
    public volatile boolean turnedOff;
    public volatile int silentStart;
    public volatile int silentEnd;
    /** The device maker's push channel (set by the SDK's start). */
    public volatile AbstractPushManager pushManager;

    private AssistPushManager() {
    }

    public static AssistPushManager getInstance() {
        return INSTANCE;
    }

    /** Whether the device's maker has a push channel in the app. */
    public boolean isSupport(Context context) {
        return context != null && ManufacturePushManager.isManufacturePush(context);
    }

    public void turnOffPush(Context context) {
        if (isSupport(context)) {
            turnedOff = true;
        }
    }

    public void setSilentTime(Context context, int start, int end) {
        if (isSupport(context)) {
            silentStart = start;
            silentEnd = end;
        }
    }
}
