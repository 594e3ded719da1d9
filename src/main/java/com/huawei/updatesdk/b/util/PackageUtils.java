/*
 * Package queries on the system PackageManager. One returns the SHA-256 of an installed package's
 * first signing certificate as hex; the other tells whether a package is installed and enabled.
 * Both return a neutral answer (null or false) instead of throwing when the package or its data is
 * missing.
 */
package com.huawei.updatesdk.b.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.core.util.ByteArrayBuilder;

import java.security.MessageDigest;

public final class PackageUtils {
    public static String getSignatureHash(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; a package that reports none gives null rather
            // than a digest of nothing.
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
            return ByteArrayBuilder.toHex(digest);
        } catch (Exception e) {
            UpdateLog.warn("PackageUtils", "no signature of " + packageName + ": " + e);
            return null;
        }
    }

    // installed and enabled; localOnly also refuses apps installed on external storage
    public static boolean isAvailable(Context context, String packageName, boolean localOnly) {
        // A null context or an empty name is answered with false before the PackageManager is
        // asked.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (localOnly && (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                return false;
            }
            // An installed but disabled app counts as unavailable, so the enabled flag decides the
            // remaining case.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
