/*
 * Posts and removes the SDK's notifications through NotificationManager. Every SDK notification is
 * posted under the shared TAG, with the message id cast to int as its number. The remove methods
 * look only at notifications carrying that tag, so the app's other notifications stay untouched.
 */
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/**
 * SDK 通知的展示与撤销；SDK 的通知都以 TAG 为标签、以消息 id 为编号
 */
public final class NotifyAdapterUtil {
    private static final String TAG = "push_notify";

    private NotifyAdapterUtil() {
    }

    public static void notify(Context context, long msgId, Notification notification) {
        // The cast keeps the low 32 bits of msgId; repealNotifyById applies the same cast, so the
        // two ids match.
        manager(context).notify(TAG, (int) msgId, notification);
    }

    /**
     * 清除 SDK 展示的通知
     */
    public static void cancelNotify(Context context) {
        NotificationManager manager = manager(context);
        // getActiveNotifications lists only notifications that this app has posted.
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            if (TAG.equals(posted.getTag())) {
                // Only TAG-tagged entries are cancelled; the app's own notifications with other
                // tags are left showing.
                manager.cancel(TAG, posted.getId());
            }
        }
    }

    /**
     * 撤销指定消息的通知，没有这条通知时返回 false
     */
    public static boolean repealNotifyById(Context context, long msgId) {
        NotificationManager manager = manager(context);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            if (TAG.equals(posted.getTag()) && posted.getId() == (int) msgId) {
                manager.cancel(TAG, posted.getId());
                // A tag and id pair names at most one active notification, so the loop stops at
                // the first match.
                return true;
            }
        }
        return false;
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
