package com.xiaomi.push;

import android.os.Build;

public final class DeviceInfo {
    public static String getDeviceId() {
        return Integer.toHexString((Build.BRAND + Build.MODEL + Build.FINGERPRINT).hashCode());
    }

    // a development build of the system (eng or userdebug)
    public static boolean isDebugMode() {
        return !"user".equals(Build.TYPE);
    }
}
