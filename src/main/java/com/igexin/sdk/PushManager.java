package com.igexin.sdk;

import android.content.Context;

import com.igexin.push.core.PushCore;

/** The SDK's public entry. */
public class PushManager {
    private static final String VERSION = "1";
    /** Read by gtc's AppInfoTask (the rest of the SDK's fields come with the push core). */
    public static int a_4;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Starts the SDK in the app (once). */
    public void initialize(Context context) {
        PushCore.init(context);
    }

    public String getVersion(Context context) {
        return VERSION;
    }

    private static final class Holder {
        private static final PushManager INSTANCE = new PushManager();
    }
}
