package com.huawei.hms.android;

import android.os.SystemProperties;

/**
 * Facts about the device.
 */
public class SystemUtils {
    /**
     * @return true if the build says the device is a TV
     */
    public static boolean isTVDevice() {
        return SystemProperties.get("ro.build.characteristics", "").contains("tv");
    }
}
