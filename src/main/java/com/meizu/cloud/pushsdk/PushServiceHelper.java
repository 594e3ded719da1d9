/*
 * Logs at info level the app's package name and the current time in milliseconds when the push
 * service starts.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;

public class PushServiceHelper {

    public static void onServiceStarted(Context context) {
        DebugLogger.i("PushServiceHelper", "push service started for " + context.getPackageName() + " at " + System.currentTimeMillis());
    }
}
