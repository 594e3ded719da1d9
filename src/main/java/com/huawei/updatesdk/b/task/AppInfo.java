/*
 * Builds and caches an identification string made of the app's package name, its version name, a
 * fixed separator and the device brand.
 */
package com.huawei.updatesdk.b.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.base.app.context.ContextHolder;

public final class AppInfo {

    private static String cachedAppInfo;

    public static String getAppInfo() {
        // Only a successful result is cached. After an exception the field stays null, so the next
        // call tries again.
        if (null != cachedAppInfo) return cachedAppInfo;
        Context context = ContextHolder.getInstance().getContext();
        try {
            String appInfo = context.getPackageName();
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (null != pkgInfo) {
                // If package info is null the version is left out and the package name alone comes
                // before the separator.
                appInfo += pkgInfo.versionName;
            }
            String deviceInfo;
            // An empty brand is replaced with a fixed fallback, so the last segment is never
            // blank.
            if (TextUtils.isEmpty(Build.BRAND)) {
                deviceInfo = H1e40f260._se_v1("").intern();
            } else {
                deviceInfo = Build.BRAND;
            }
            cachedAppInfo = appInfo + H1e40f260._se_v1("").intern() + deviceInfo;
            return cachedAppInfo;
        } catch (Exception e) {
            UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + e.toString());
            return null;
        }
    }
}
