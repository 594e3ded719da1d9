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
        if (messageV3.getNotificationStyle() != null) {
            Bitmap picture = loadBitmap(messageV3.getNotificationStyle().getExpandableImageUrl());
            if (picture != null) {
                builder.setLargeIcon(picture).setStyle(new Notification.BigPictureStyle().bigPicture(picture));
            }
        }
    }
}
