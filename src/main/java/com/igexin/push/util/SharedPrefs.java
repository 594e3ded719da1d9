package com.igexin.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The push SDK's own preferences: values kept under their type (String, Integer, Long, Boolean, Float). */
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
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        return sp.getString(key, (String) def);
    }

    public static void put(Context ctx, String key, Object value) {
        SharedPreferences.Editor editor = prefs(ctx).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
