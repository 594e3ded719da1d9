/*
 * Resolves resource ids and strings by name in the package of one statically held Context.
 * setContext must run before any lookup, or context is null and every lookup throws
 * NullPointerException.
 */
package com.huawei.hms.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourceLoaderUtil {
    private static Context context;

    public static void setContext(Context context) {
        ResourceLoaderUtil.context = context;
    }

    private static int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getIdId(String name) {
        return getIdentifier(name, "id");
    }

    public static String getString(String name) {
        // An unknown name gives id 0 from getIdentifier, and getString then fails with
        // Resources.NotFoundException.
        return context.getResources().getString(getStringId(name));
    }
}
