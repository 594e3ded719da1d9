/*
 * Produces a device identifier once and caches it in a static field. getDeviceId chooses the
 * source by checking a system property. When the property is empty, it reads a telephony id, first
 * through a reflected static call and then through TelephonyManager. Otherwise it builds the id
 * from the build serial and getExtraSerial.
 */
package com.meizu.cloud.pushsdk.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.reflect.ClassSource;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

public class DeviceIdentifier {
    private static String cachedDeviceId = "";

    public static String getDeviceId(Context context) {
        // A null or empty result is not cached, so the lookup is repeated on the next call.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = isSystemPropertyEmpty() ? readTelephonyId(context) : buildSerialId(context);
        }
        return cachedDeviceId;
    }

    public static boolean isSystemPropertyEmpty() {
        String systemProperty = SystemProperties.getSystemProperty(H1e40f260._se_v1("").intern());
        String tag = H1e40f260._se_v1("").intern();
        if (TextUtils.isEmpty(systemProperty)) {
            DebugLogger.i(tag, H1e40f260._se_v1("").intern());
            return true;
        } else {
            DebugLogger.i(tag, H1e40f260._se_v1("").intern() + systemProperty);
            return false;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String readTelephonyId(Context context) {
        String deviceId = null;
        try {
            InvokeResult result = ClassSource.forName(H1e40f260._se_v1("").intern()).method(H1e40f260._se_v1("").intern(), new Class[0]).invokeStatic();
            // A failed reflective call or an empty value falls back to TelephonyManager; a missing
            // service yields null.
            if (!result.success || TextUtils.isEmpty((CharSequence) result.value)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(H1e40f260._se_v1("").intern());
                deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : null;
            } else {
                deviceId = (String) result.value;
            }
        } catch (Exception e) {
            // Any exception is printed and null is returned.
            e.printStackTrace();
        }
        return deviceId;
    }

    @SuppressLint({"HardwareIds"})
    public static String getExtraSerial(Context context) {
        return null;
    }

    /**
     * Returns null when the serial or the extra serial is empty; otherwise it returns the serial
     * followed by the extra serial with one substring removed, upper-cased.
     */
    private static String buildSerialId(Context context) {
        StringBuilder sb = new StringBuilder();
        String serial = Build.SERIAL;
        String message = H1e40f260._se_v1("").intern() + serial;
        String tag = H1e40f260._se_v1("").intern();
        DebugLogger.i(tag, message);
        if (!TextUtils.isEmpty(serial)) {
            sb.append(serial);
            String extraSerial = getExtraSerial(context);
            DebugLogger.e(tag, H1e40f260._se_v1("").intern() + extraSerial);
            if (TextUtils.isEmpty(extraSerial)) {
                return null;
            }
            sb.append(extraSerial.replace(H1e40f260._se_v1("").intern(), "").toUpperCase());
            return sb.toString();
        }
        return null;
    }
}
