/*
 * Gives each key a stable random UUID string, made the first time that key is read and kept in a
 * private preferences file. Later reads return the saved value.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 按键保存的随机值：首次读取时生成并保存
 */
public final class a {
    private static final String PREFS_NAME = "push_values";
    private static a instance;

    private final Context context;
    private final SharedPreferences prefs;

    private a(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The instance is kept per application context and is rebuilt only when a different
     * application context arrives.
     */
    public static synchronized a a(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new a(appContext);
        }
        return instance;
    }

    /**
     * Synchronized, so two first reads of the same key cannot generate and store two different
     * UUIDs.
     */
    public final synchronized String a(String key) {
        String value = this.prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            // apply writes in the background, but the preferences object already returns the new
            // value to the next read.
            this.prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
