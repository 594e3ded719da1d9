/*
 * Standalone device queries built on Android system services and system properties; the only
 * shared state is a precompiled version pattern. Flag lookups turn an InvokeResult into true only
 * when the call succeeded with a TRUE value.
 */
package com.meizu.cloud.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.PowerManager;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushsdk.base.ReflectionFlags;
import com.meizu.cloud.pushsdk.base.SystemProperties;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MzSystemUtils {
    private static final Pattern OS_VERSION = Pattern.compile("^[A-Za-z]+\\s+(\\d+)");

    public static String getDocumentsPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // getExternalFilesDir returns null when external storage is not available, and the
        // internal files folder is used instead, so the result is a path in both cases.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    // Major version of the system's own OS build ("Name N.x"), 0 when the build is not named so
    public static int getFlymeVersion() {
        String display = SystemProperties.getSystemProperty("ro.build.display.id");
        if (display == null) {
            return 0;
        }
        Matcher matcher = OS_VERSION.matcher(display);
        // The pattern needs letters, whitespace and then digits at the start, so "Name 8.1.0"
        // yields 8 and "8.1.0" yields 0. A digit run too long for an int makes parseInt throw
        // NumberFormatException.
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    // The push service app; the same package AbstractPushTask prefers among the services found
    public static String getMzPushServicePackageName(Context context) {
        return H1e40f260._se_v1("").intern();
    }

    public static boolean isBrandMeizu(Context context) {
        return isTrue(ReflectionFlags.querySecondaryFlag());
    }

    public static boolean isOverseas() {
        return isTrue(ReflectionFlags.queryPrimaryFlag());
    }

    private static boolean isTrue(InvokeResult<Boolean> result) {
        // Boolean.TRUE.equals accepts null, so a failed lookup, a null value or a false value all
        // give false.
        return result.success && Boolean.TRUE.equals(result.value);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra package data; only NameNotFoundException is turned into
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isRunningProcess(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process counts only when its name equals packageName exactly, so a secondary
                // process named like "pkg:remote" does not match; a null process list gives false.
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

    public static void sendMessageFromBroadcast(Context context, Intent intent, String action, String packageName) {
        // The intent passed in is changed in place, and setting its package limits delivery to
        // that one app.
        intent.setAction(action);
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }
}
