package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/**
 * The app's settings for the notifications it is shown; the app's MessageHandler may change them.
 */
public class PushNotificationBuilder {
    private String clickPackageName;

    public PushNotificationBuilder(Context context) {
    }

    public String getClickPackageName() {
        return clickPackageName;
    }

    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }
}
