package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.base.LogManager;
import com.meizu.cloud.pushsdk.platform.request.PlatformClient;

/**
 * The SDK's static entry, reached by the vendor push action.
 */
public class PushManager {

    // Clears all push notifications of the calling app
    public static void clearNotification(Context context) {
        LogManager.getInstance().initialize(context);
        PlatformClient.getInstance(context).clearAllNotification(context.getPackageName());
    }
}
