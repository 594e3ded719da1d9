/*
 * Holds one process-wide SharedPreferences file for the push state and writes int values and
 * clears through it.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装
 */
public final class PushStateHelper {
    public static final String PREFS_NAME = "push_state";
    private static final PushStateHelper INSTANCE = new PushStateHelper();

    /**
     * Null until init is called, so clear or putInt before init throws NullPointerException.
     */
    private SharedPreferences prefs;

    public static PushStateHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Calling init again with another name switches every later write to that file.
     */
    public final void init(Context context, String prefsName) {
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public final void clear() {
        // apply saves to disk in the background; the in-memory preferences change at once.
        this.prefs.edit().clear().apply();
    }

    public final void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }
}
