/*
 * Stand-in for the Mi push client SDK, which is not in this project: the register command's name and the
 * static (Context) hook igexin's VendorPushAction reaches by reflection to clear the app's notifications,
 * which it does through NotificationManager.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
