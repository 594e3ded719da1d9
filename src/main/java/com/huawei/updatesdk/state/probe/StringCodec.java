/*
 * Reads Android system properties as a string or an int. The given default is returned when the
 * key is unset, and for the int form also when the value is not a number.
 */
package com.huawei.updatesdk.state.probe;

import android.os.SystemProperties;

public final class StringCodec {
    public static String read(String key, String defaultValue) {
        return SystemProperties.get(key, defaultValue);
    }

    public static int read(String key, int defaultValue) {
        return SystemProperties.getInt(key, defaultValue);
    }
}
