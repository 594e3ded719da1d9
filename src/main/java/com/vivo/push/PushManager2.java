/*
 * Process-wide singleton that holds the application context. Incoming commands are sent through
 * CommandHandler, tags and an alias are stored in the "push_client" preferences, and the push
 * service's version is read through AppUtils. init() must run before any method that uses the
 * context; PushReceiver calls it on every broadcast.
 */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.command.CommandHandler;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger2;
import com.vivo.push.util.PushStateHelper;

import java.util.HashSet;
import java.util.List;

/**
 * SDK 核心（单例）：保存应用上下文，把命令发给推送服务，记录命令结果
 */
public final class PushManager2 {
    private static final String TAG = "PushManager2";
    private static final String PREFS_NAME = "push_client";
    /**
     * Eagerly created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final PushManager2 INSTANCE = new PushManager2();

    private Context context;
    private boolean signatureVerifyEnabled = false;
    private boolean verifyEnabled = false;

    private PushManager2() {
    }

    public static PushManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the application context rather than the given one, so an Activity passed in is not
     * held. Repeated calls simply replace it.
     */
    public final synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        PushStateHelper.getInstance().init(this.context, PushStateHelper.PREFS_NAME);
    }

    public final boolean isInitialized() {
        return this.context != null;
    }

    public final boolean isSignatureVerifyEnabled() {
        return this.signatureVerifyEnabled;
    }

    public final boolean isVerifyEnabled() {
        return this.verifyEnabled;
    }

    public final void sendCommand(PushCommand command) {
        CommandHandler handler = new CommandHandler(command);
        // The handler's context is set from this singleton; it is null if init() has not run.
        handler.context = this.context;
        // run() calls execute on the calling thread, so the command is handled synchronously,
        // unlike PushReceiver, which queues handlers on its worker thread.
        handler.run();
    }

    public final void onCommandResult(String token, int code) {
        Logger2.debug(TAG, "command result " + token + ": " + code);
    }

    public final void saveTags(List<String> tags) {
        // Copying into a HashSet drops duplicate tags and loses their order; ["a","a","b"] is
        // stored as {"a","b"}.
        prefs().edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    public final void saveAlias(String alias) {
        prefs().edit().putString("alias", alias).apply();
    }

    public final void onDebugEnabled() {
        Logger2.debug(TAG, "debug mode on");
    }

    /**
     * 推送服务的版本号
     */
    public final long getServiceVersion() {
        // Returns -1 when no system push service resolves, because queryPackageName then gives
        // null and getVersionCode returns -1 for an empty name.
        return AppUtils.getVersionCode(this.context, AppUtils.queryPackageName(this.context));
    }

    public final void onReceiverDisabled() {
        Logger2.warn(TAG, "push receiver disabled");
    }

    private SharedPreferences prefs() {
        // Throws if init() has not run, since context is still null.
        return this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
