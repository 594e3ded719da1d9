/*
 * Turns a MessageV3 into a posted notification. show builds on a channel where channels are
 * supported and takes the id and key from NotifyInfo. It sets the text, icon, alerts and a click
 * PendingIntent to NotificationService, then calls applyStyle so a subclass can add its look
 * before the notification is posted. Subclasses may use loadPicture to download the style's
 * picture.
 */
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.network.Networking;
import com.meizu.cloud.pushsdk.network.common.ImageResult;
import com.meizu.cloud.pushsdk.notification.c.ResourceHelper;
import com.meizu.cloud.pushsdk.notification.c.ResourceLookup;
import com.meizu.cloud.pushsdk.notification.model.NotifyInfo;
import com.meizu.cloud.pushsdk.notification.model.NotifyType;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

/**
 * Posts a MessageV3 as a notification: its title and content, the push small icon, the alerts its
 * AdvanceSetting asks for, and a click that goes to the NotificationService. Subclasses add their style.
 */
public class StyledNotification implements NotificationCallback {
    private static final String TAG = "StyledNotification";
    private static final String CHANNEL_ID = "mz_push";

    protected final Context context;
    protected final PushNotificationBuilder pushNotificationBuilder;

    public StyledNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        this.context = context;
        this.pushNotificationBuilder = pushNotificationBuilder;
    }

    @Override
    public void show(MessageV3 messageV3) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (MinSdkChecker.isSupportNotificationChannel()) {
            // Creating a channel that already exists leaves the user's importance setting as it
            // is, so repeating this on each show does not reset it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        NotifyInfo notifyInfo = NotifyInfo.from(messageV3);
        // Without NotifyInfo the id is the uptime clock cut to an int, so an uptime of 5000 ms
        // gives 5000. A JSON without notifyId gives 0, so such messages share an id and replace
        // each other when their keys also match.
        int notifyId = notifyInfo != null ? notifyInfo.getNotifyId() : (int) SystemClock.uptimeMillis();
        builder.setContentTitle(messageV3.getTitle())
                .setContentText(messageV3.getContent())
                .setSmallIcon(getSmallIcon())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(createClickIntent(messageV3, notifyId));
        if (messageV3.getAdvanceSetting() != null) {
            NotifyType notifyType = messageV3.getAdvanceSetting().getNotifyType();
            // Each flag is added only when asked for, so sound and vibrate with lights off give
            // DEFAULT_SOUND | DEFAULT_VIBRATE. With no AdvanceSetting, the builder's defaults are
            // left alone.
            builder.setDefaults((notifyType.isSound() ? Notification.DEFAULT_SOUND : 0)
                    | (notifyType.isLights() ? Notification.DEFAULT_LIGHTS : 0)
                    | (notifyType.isVibrate() ? Notification.DEFAULT_VIBRATE : 0));
        }
        applyStyle(builder, messageV3);
        // The tag and id together name the notification, so a later post with the same key and id
        // replaces it, and NotificationHelper can cancel it by either.
        manager.notify(notifyInfo != null ? notifyInfo.getNotifyKey() : null, notifyId, builder.build());
        DebugLogger.i(TAG, "show notification " + notifyId);
    }

    @Override
    public void onMessageClicked(MessageV3 messageV3) {
        DebugLogger.i(TAG, "clicked notification of task " + messageV3.getTaskId());
    }

    /** Adds what a style shows beyond the title and content. */
    protected void applyStyle(Notification.Builder builder, MessageV3 messageV3) {
    }

    /** Downloads the picture the message's style names; null when there is none or it cannot be had. */
    protected Bitmap loadPicture(MessageV3 messageV3) {
        // When the style or its URL is missing or empty, this returns null without any network
        // call. Otherwise the request's result is awaited before the method goes on.
        String url = messageV3.getNotificationStyle() != null ? messageV3.getNotificationStyle().getExpandableImageUrl() : null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ImageResult result = Networking.get(url).build().execute();
        // A failure and a non-Bitmap result, such as text, both end in null after the log line.
        if (result.isSuccess() && result.getResult() instanceof Bitmap) {
            return (Bitmap) result.getResult();
        }
        DebugLogger.e(TAG, "no picture from " + url);
        return null;
    }

    private int getSmallIcon() {
        int icon = ResourceHelper.getSmallIconResourceId(context);
        if (icon == 0) {
            // the SDK's icon names are hidden strings: use the placeholder this build ships
            icon = ResourceLookup.getInstance(context).getIdentifier2(context,
                    "mz_push_notification_small_icon", "drawable");
        }
        return icon;
    }

    private PendingIntent createClickIntent(MessageV3 messageV3, int requestCode) {
        Intent intent = new Intent(context, NotificationService.class);
        String clickPackageName = pushNotificationBuilder.getClickPackageName();
        if (!TextUtils.isEmpty(clickPackageName)) {
            // When a click package is set, the intent names the NotificationService class inside
            // that package instead of this app.
            intent.setClassName(clickPackageName, NotificationService.class.getName());
        }
        intent.setAction(H1e40f260._se_v1("").intern());
        intent.putExtra(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        // The message itself travels as an extra for the service to read when the notification is
        // clicked.
        intent.putExtra(H1e40f260._se_v1("").intern(), messageV3);
        // FLAG_UPDATE_CURRENT lets a reused request code replace the extras of the earlier intent,
        // since extras play no part in intent matching. FLAG_IMMUTABLE stops the receiver from
        // changing them.
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
