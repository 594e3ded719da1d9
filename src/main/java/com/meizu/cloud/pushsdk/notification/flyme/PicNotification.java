package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.android.AndroidPicNotification;

/**
 * Flyme's expandable picture style; off Flyme it is shown as Android's.
 */
public class PicNotification extends AndroidPicNotification {

    public PicNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
