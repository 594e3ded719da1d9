/*
 * Looks up resource ids by name and type in the app's own package, caching the Resources object
 * and package name from the first Context passed in. The public finders differ only in the fixed
 * type string they pass.
 */
package com.huawei.updatesdk.b.util;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;

public final class ResourceUtil {
    private static String packageName;
    private static Resources resources;

    public static int findResourceId(Context context, String resourceName) {
        return findResourceIdOfType(context, resourceName, H1e40f260._se_v1("").intern());
    }

    private static int findResourceIdOfType(Context context, String resourceName, String type) {
        // Cached once, so later calls reuse it even when given a different Context.
        if (resources == null) {
            resources = context.getResources();
        }
        // getIdentifier returns 0 when no resource matches.
        return resources.getIdentifier(resourceName, type, getCachedPackageName(context));
    }

    private static String getCachedPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static int findStringId(Context context, String stringName) {
        return findResourceIdOfType(context, stringName, H1e40f260._se_v1("").intern());
    }

    public static int findLayoutId(Context context, String layoutName) {
        return findResourceIdOfType(context, layoutName, H1e40f260._se_v1("").intern());
    }

    public static String getStringOrEmpty(Context context, String stringName) {
        try {
            // A 0 id from a missing name makes getString throw NotFoundException. The exception is
            // logged with the name and turned into an empty string.
            return context.getResources().getString(findResourceIdOfType(context, stringName, H1e40f260._se_v1("").intern()));
        } catch (Resources.NotFoundException e) {
            UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + stringName);
            return "";
        }
    }
}
