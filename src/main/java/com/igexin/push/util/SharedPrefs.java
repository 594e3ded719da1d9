package com.igexin.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The push SDK's own preferences: values kept under their type (String or Integer). */
public final class SharedPrefs {
    private static final String FILE_NAME = "push_prefs";

    private SharedPrefs() {
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Push is on: not turned off by a stored flag and the app's start switch. */
    public static boolean isPushEnabled(Context ctx) {
        return !LocalFileStore.isPushDisabled(ctx);
    }

    /** The stored value of the default's type, or the default. */
    public static Object get(Context ctx, String key, Object def) {
        SharedPreferences sp = prefs(ctx);
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        }
        return sp.getString(key, (String) def);
    }

    public static void put(Context ctx, String key, Object value) {
        SharedPreferences.Editor editor = prefs(ctx).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
