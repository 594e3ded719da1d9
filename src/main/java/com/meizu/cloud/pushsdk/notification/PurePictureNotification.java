package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/**
 * The pure picture style: the style's picture stands for the notification, collapsed (large icon) and expanded.
 */
public class PurePictureNotification extends StyledNotification {

    public PurePictureNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 messageV3) {
        Bitmap picture = loadPicture(messageV3);
        if (picture != null) {
            builder.setLargeIcon(picture).setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
    }
}
