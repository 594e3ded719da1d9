/*
 * Reports whether a value read through StringCodec equals a fixed expected string, and keeps the
 * last value read in a static field.
 */
package com.huawei.updatesdk.state.probe;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;

public class CachedCheck {
    private static String value = "";

    public static boolean verify() {
        // A cached match returns true without reading again; a miss, including an empty read,
        // triggers a new read.
        if (H1e40f260._se_v1("").intern().equals(value)) {
            return true;
        }
        String convert = StringCodec.read(H1e40f260._se_v1("").intern(), "");
        value = convert;
        UpdateLog.info(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + convert);
        if (TextUtils.isEmpty(convert)) {
            return false;
        }
        return H1e40f260._se_v1("").intern().equals(convert);
    }
}
