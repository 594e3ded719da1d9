/*
 * Stores push state for each package in its own private preference file, named "pushsdk." plus the
 * package name. Each getter returns a fixed default when its key was never written, and each
 * setter saves through apply.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push values kept per package, one preference file for each.
 */
public class PackageUtils {

    private static SharedPreferences preferences(Context context, String packageName) {
        // For example, package "a.b" uses the file "pushsdk.a.b", which MODE_PRIVATE keeps to this
        // app's user id.
        return context.getSharedPreferences("pushsdk." + packageName, Context.MODE_PRIVATE);
    }

    // Notification messages are handled while the package's notification switch is on
    public static boolean canRegister(Context context, String packageName) {
        // Reads the switchNotificationMessage key, defaulting to true, so a package that never
        // stored this switch counts as on.
        return preferences(context, packageName).getBoolean("switchNotificationMessage", true);
    }

    // Through messages are handled while the package's through-message switch is on
    public static boolean canUnregister(Context context, String packageName) {
        // Reads the switchThroughMessage key, which also defaults to true.
        return preferences(context, packageName).getBoolean("switchThroughMessage", true);
    }

    public static void setSwitchNotificationMessage(Context context, String packageName, boolean on) {
        // apply updates the values in memory at once and writes the file in the background, so a
        // read right afterwards already sees the new value.
        preferences(context, packageName).edit().putBoolean("switchNotificationMessage", on).apply();
    }

    public static void setSwitchThroughMessage(Context context, String packageName, boolean on) {
        preferences(context, packageName).edit().putBoolean("switchThroughMessage", on).apply();
    }

    public static String getPushId(Context context, String packageName) {
        // An empty string, not null, is returned when no push id is stored.
        return preferences(context, packageName).getString("pushId", "");
    }

    public static void setPushId(Context context, String pushId, String packageName) {
        // The parameter order here is context, pushId, packageName, whereas setToken takes the
        // package before the value.
        preferences(context, packageName).edit().putString("pushId", pushId).apply();
    }

    public static int getPushIdExpireTime(Context context, String packageName) {
        // Returns 0 when no expire time is stored; the unit is whatever the caller saved.
        return preferences(context, packageName).getInt("pushIdExpireTime", 0);
    }

    public static void setPushIdExpireTime(Context context, int expireTime, String packageName) {
        preferences(context, packageName).edit().putInt("pushIdExpireTime", expireTime).apply();
    }

    public static String getSubAlias(Context context, String packageName) {
        return preferences(context, packageName).getString("subAlias", "");
    }

    public static void saveSubAlias(Context context, String packageName, String alias) {
        preferences(context, packageName).edit().putString("subAlias", alias).apply();
    }

    public static long getPackageInstallTime(Context context, String packageName) {
        // The install time is a long that defaults to 0 when it was never saved.
        return preferences(context, packageName).getLong("packageTime", 0);
    }

    public static void savePackageTime(Context context, String packageName, long time) {
        preferences(context, packageName).edit().putLong("packageTime", time).apply();
    }

    public static String getToken(Context context, String packageName) {
        return preferences(context, packageName).getString("token", "");
    }

    public static void setToken(Context context, String packageName, String token) {
        preferences(context, packageName).edit().putString("token", token).apply();
    }

    public static boolean isTokenRefreshPending(Context context, String packageName) {
        // tokenRefreshPending and verifyPass both default to false, unlike the two message
        // switches.
        return preferences(context, packageName).getBoolean("tokenRefreshPending", false);
    }

    public static void setTokenRefreshPending(Context context, String packageName, boolean pending) {
        preferences(context, packageName).edit().putBoolean("tokenRefreshPending", pending).apply();
    }

    public static String getPrivateToken(Context context, String packageName) {
        return preferences(context, packageName).getString("privateToken", "");
    }

    public static void setPrivateToken(Context context, String packageName, String token) {
        preferences(context, packageName).edit().putString("privateToken", token).apply();
    }

    public static boolean isVerifyPassFlag(Context context, String packageName) {
        return preferences(context, packageName).getBoolean("verifyPass", false);
    }

    public static void setVerifyPassFlag(Context context, String packageName, boolean pass) {
        preferences(context, packageName).edit().putBoolean("verifyPass", pass).apply();
    }
}
