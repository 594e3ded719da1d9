/*
 * Singleton over SharedPreferences that keeps strings and longs in two private preference files of
 * the context held by ContextHolder. Missing keys read as the empty string or 0. Writes use apply,
 * so they reach disk asynchronously after the call returns.
 */
package com.huawei.updatesdk.service.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.updatesdk.base.app.context.ContextHolder;

public final class KeyValueStore {
    private static final KeyValueStore instance = new KeyValueStore();

    private KeyValueStore() {
    }

    public static KeyValueStore getInstance() {
        return instance;
    }

    // strings and longs are kept in separate files: callers store both under one key
    private SharedPreferences prefs(String name) {
        // ContextHolder must already hold a context, otherwise getContext is null and every read
        // or write throws NullPointerException.
        return ContextHolder.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs("updatesdk_strings").getString(key, "");
    }

    public void putString(String key, String value) {
        prefs("updatesdk_strings").edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return prefs("updatesdk_longs").getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs("updatesdk_longs").edit().putLong(key, value).apply();
    }
}
