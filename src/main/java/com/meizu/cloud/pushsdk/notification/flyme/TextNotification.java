package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.android.AndroidTextNotification;

/**
 * Flyme's expandable text style; off Flyme it is shown as Android's.
 */
public class TextNotification extends AndroidTextNotification {

    public TextNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
