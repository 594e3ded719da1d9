package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

public class MinSdkChecker {

    public static boolean isSupportNotificationChannel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // Another app cannot unparcel this SDK's classes, so it is sent the message as a string
    public static boolean isSupportTransmitMessageValue(Context context, String packageName) {
        return !context.getPackageName().equals(packageName);
    }
}
