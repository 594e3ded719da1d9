/*
 * Wraps the app's private SharedPreferences file with the given name, found through the app
 * context. getParam returns a stored value or a default, and saveParam writes each value as a
 * string.
 */
package com.igexin.base.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.base.util.InvokeUtil;

public final class SharedPreferencesManager {
    private final SharedPreferences preferences;

    private SharedPreferencesManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPreferencesManager get(String name) {
        Context context = InvokeUtil.findAppContext();
        return new SharedPreferencesManager(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public Object getParam(String key, Object defaultValue) {
        Object value = preferences.getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public void saveParam(String key, Object value) {
        // Every value is stored as its String.valueOf form, so a saved Integer 5 comes back from
        // getParam as the String "5", and a null value is stored as "null".
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }
}
