/*
 * Cancels this app's posted notifications. clearAllNotifications cancels every one, while the
 * other three methods go through clear, which walks the active list and cancels those whose
 * package matches, and whose id or tag matches when given.
 */
package com.meizu.cloud.pushsdk.notification.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/**
 * Cancels the push notifications this app has posted: all, or those of a package, by id or by key (the tag).
 */
public class NotificationHelper {

    public static void clearAllNotifications(Context context) {
        manager(context).cancelAll();
    }

    public static void clearPackageNotifications(Context context, String packageName) {
        clear(context, packageName, null, null);
    }

    public static void clearNotificationById(Context context, String packageName, int id) {
        clear(context, packageName, id, null);
    }

    public static void clearNotificationsByText(Context context, String packageName, String key) {
        clear(context, packageName, null, key);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void clear(Context context, String packageName, Integer id, String key) {
        NotificationManager manager = manager(context);
        // The manager lists only this app's own active notifications, so a packageName naming
        // another package, or null, matches nothing.
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (notification.getPackageName().equals(packageName)
                    && (id == null || notification.getId() == id)
                    && (key == null || key.equals(notification.getTag()))) {
                manager.cancel(notification.getTag(), notification.getId());
            }
        }
    }
}
