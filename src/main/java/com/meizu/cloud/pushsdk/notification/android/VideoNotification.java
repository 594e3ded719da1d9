/*
 * Extends the picture style: after the parent adds the cover picture, a play action that opens the
 * style's video URL is attached when one is given.
 */
package com.meizu.cloud.pushsdk.notification.android;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/**
 * The video style: the picture style's cover, and an action that plays the style's video.
 */
public class VideoNotification extends AndroidPicNotification {

    public VideoNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 messageV3) {
        // The cover comes from the parent's own check, so a video message without a picture URL
        // still gets the play action but no picture.
        super.applyStyle(builder, messageV3);
        if (messageV3.getNotificationStyle() != null && !TextUtils.isEmpty(messageV3.getNotificationStyle().getVideoUrl())) {
            Intent play = new Intent(Intent.ACTION_VIEW, Uri.parse(messageV3.getNotificationStyle().getVideoUrl()));
            // Intents with different URLs differ in their data, so each gets its own PendingIntent
            // even though they all use request code 0.
            builder.addAction(0, "\u25B6", PendingIntent.getActivity(context, 0, play, PendingIntent.FLAG_IMMUTABLE));
        }
    }
}
