package com.igexin.sdk;

import android.content.Context;

/** The SDK's public entry. */
public class PushManager {
    private static final String VERSION = "1";

    private PushManager() {
    }

    public static PushManager getInstance() {
        return Holder.INSTANCE;
    }

    public String getVersion(Context context) {
        return VERSION;
    }

    private static final class Holder {
        private static final PushManager INSTANCE = new PushManager();
    }
}
