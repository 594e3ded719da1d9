/*
 * Reads and writes long values in named private preferences files of the application context.
 */
package com.xiaomi.push;

import android.content.Context;

public final class SettingsStore {
    private final Context context;

    private SettingsStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SettingsStore getInstance(Context context) {
        // Each call builds a new instance and keeps no cache; the preferences files themselves are
        // shared through the Context.
        return new SettingsStore(context);
    }

    public long getLong(String file, String key) {
        // A key that was never written reads as 0.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public void putLong(String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
