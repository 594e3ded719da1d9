/*
 * Returns the caller's package name.
 */
package com.xiaomi.push;

import android.content.Context;

public final class AppInfo {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
