package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.android.AndroidStandardNotification;

/**
 * Flyme's standard style; off Flyme it is shown as Android's.
 */
public class StandardNotification extends AndroidStandardNotification {

    public StandardNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
