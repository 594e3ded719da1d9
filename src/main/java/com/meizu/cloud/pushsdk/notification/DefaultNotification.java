package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/**
 * The style a message without a known style is shown in: title and content only.
 */
public class DefaultNotification extends StyledNotification {

    public DefaultNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
