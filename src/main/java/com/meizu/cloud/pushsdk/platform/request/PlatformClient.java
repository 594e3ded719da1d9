/*
 * Runs platform requests: each call builds a fresh task from this client's application context,
 * request builder and shared scheduled executor, fills in the task's fields and returns what the
 * task's execute reports. One client is cached per application context. The three clear methods go
 * through one helper and differ only in the mode number and in which of ids or key they pass.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;

import com.meizu.cloud.pushsdk.common.base.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.platform.task.NotificationTask;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.platform.task.SubAliasTask;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Starts the platform tasks of this app on the shared executor.
 */
public class PlatformClient {
    private static PlatformClient instance;
    private final Context context;
    private final PushRequestBuilder requestBuilder;
    private final ScheduledExecutorService executor;

    private PlatformClient(Context context) {
        this.context = context;
        this.requestBuilder = new PushRequestBuilder(context);
        // The shared executor is cast to ScheduledExecutorService, so if ExecutorProvider hands
        // back any other kind, construction throws ClassCastException.
        this.executor = (ScheduledExecutorService) ExecutorProvider.getExecutor();
    }

    // One client per application
    public static synchronized PlatformClient getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The contexts are compared by identity: a call with a different application context
        // replaces the cached client, while callers that already hold the earlier one keep it.
        if (instance == null || instance.context != appContext) {
            instance = new PlatformClient(appContext);
        }
        return instance;
    }

    public boolean register(String appId, String appKey, String packageName) {
        RegisterTask task = new RegisterTask(context, requestBuilder, executor);
        task.setAppId(appId);
        task.setAppKey(appKey);
        task.setTargetPackage(packageName);
        return task.execute();
    }

    // actionType: 0 sets the alias, 1 unsets it, 2 queries it
    public boolean subAlias(String appId, String appKey, String packageName, String pushId, int actionType, String alias) {
        SubAliasTask task = new SubAliasTask(context, appId, appKey, pushId, requestBuilder, executor);
        task.setTargetPackage(packageName);
        task.setActionType(actionType);
        task.setAlias(alias);
        return task.execute();
    }

    public boolean clearAllNotification(String packageName) {
        return clearNotification(packageName, 0, null, null);
    }

    public boolean clearNotifyByIds(String packageName, int[] ids) {
        return clearNotification(packageName, 1, ids, null);
    }

    public boolean clearNotifyByKey(String packageName, String key) {
        return clearNotification(packageName, 2, null, key);
    }

    /**
     * Mode 0 passes neither ids nor key, mode 1 passes only the ids and mode 2 only the key; for
     * example, clearNotifyByIds sends mode 1, its array and a null key.
     */
    private boolean clearNotification(String packageName, int mode, int[] ids, String key) {
        NotificationTask task = new NotificationTask(context, executor, true);
        task.setTargetPackage(packageName);
        task.isRetryCode(mode);
        task.setIds(ids);
        task.setText(key);
        return task.execute();
    }
}
