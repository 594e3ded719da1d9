/*
 * Sets an expanded text style from the message's NotificationStyle and leaves the base title and
 * content for the collapsed view.
 */
package com.meizu.cloud.pushsdk.notification.android;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.StyledNotification;

/**
 * Android's expandable text style: the style's text shown when expanded.
 */
public class AndroidTextNotification extends StyledNotification {

    public AndroidTextNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 messageV3) {
        // With no style object nothing is added. With a style whose expandableText is null, the
        // big text style is still set, with null text.
        if (messageV3.getNotificationStyle() != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(messageV3.getNotificationStyle().getExpandableText()));
        }
    }
}
