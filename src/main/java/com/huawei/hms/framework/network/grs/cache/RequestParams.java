/*
 * Wraps one private SharedPreferences file chosen by name. Reads fall back to the default that is
 * passed in, and each write commits its own edit.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * GRS values kept in one SharedPreferences file.
 */
public class RequestParams {

    private final SharedPreferences preferences;

    public RequestParams(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background. A getString right after it already sees the
        // new value, and disk errors are not reported here.
        preferences.edit().putString(key, value).apply();
    }
}
