/*
 * Adds the picture style, so the picture downloaded from the message's style is shown when the
 * notification is expanded. Nothing is added when the picture cannot be had.
 */
package com.meizu.cloud.pushsdk.notification.android;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.StyledNotification;

/**
 * Android's expandable picture style: the style's picture shown when expanded.
 */
public class AndroidPicNotification extends StyledNotification {

    public AndroidPicNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 messageV3) {
        Bitmap picture = loadPicture(messageV3);
        // Without a picture, the notification keeps only the base title and content that show
        // already set.
        if (picture != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
    }
}
