/*
 * Stand-in for the client of the device's push core (HMS Core), which is not rebuilt here: it holds the
 * context the push tasks run in.
 */
package com.huawei.hms.aaid.task;

import android.content.Context;

public class PushClient {
    private final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
