package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Installed package queries.
 */
public class PackageManagerHelper {
    private final PackageManager packageManager;

    public PackageManagerHelper(Context context) {
        this.packageManager = context.getPackageManager();
    }

    /**
     * @return the installed version code of the package, or 0 if it is not installed
     */
    @SuppressWarnings("deprecation")
    public int getPackageVersionCode(String packageName) {
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            return 0;
        }
    }
}
