/*
 * Stores the client's debug state and push switch in the "push_client_config" SharedPreferences
 * behind one cached instance per application context.
 */
package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 客户端配置：推送开关与调试状态，保存在 SharedPreferences
 */
public final class ClientConfigManagerImpl {
    private static final String PREFS_NAME = "push_client_config";
    private static final String KEY_DEBUG = "debug_state";
    private static final String KEY_ENABLE_PUSH = "enable_push";
    private static ClientConfigManagerImpl instance;

    private final Context context;
    private final SharedPreferences prefs;

    private ClientConfigManagerImpl(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ClientConfigManagerImpl getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The cached instance is rebuilt whenever a different application context arrives, so
        // callers always get preferences bound to the current one.
        if (instance == null || instance.context != appContext) {
            instance = new ClientConfigManagerImpl(appContext);
        }
        return instance;
    }

    public final boolean isDebug() {
        // The debug state is stored as an int. Only 1 reads as on; a missing key reads as 0, which
        // is off.
        return this.prefs.getInt(KEY_DEBUG, 0) == 1;
    }

    /**
     * 保存推送服务下发的调试状态（1 = 开）
     */
    public final boolean isDebug(int state) {
        // Any value is stored, but only 1 returns true. Storing 2, for example, returns false, and
        // isDebug() later reads it as off.
        this.prefs.edit().putInt(KEY_DEBUG, state).apply();
        return state == 1;
    }

    public final boolean isEnablePush() {
        // A missing key counts as enabled.
        return this.prefs.getBoolean(KEY_ENABLE_PUSH, true);
    }

    /**
     * 清除客户端状态
     */
    public final void clearPush() {
        // Removes every key, so afterwards isEnablePush() is true again and isDebug() is false.
        this.prefs.edit().clear().apply();
    }
}
