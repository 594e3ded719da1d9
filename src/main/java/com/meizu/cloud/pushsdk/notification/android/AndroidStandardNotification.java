package com.meizu.cloud.pushsdk.notification.android;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.StyledNotification;

/**
 * Android's standard style: title and content, as the base shows them.
 */
public class AndroidStandardNotification extends StyledNotification {

    public AndroidStandardNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
