/*
 * A started service that takes push intents, runs each through PushComponents on a background
 * executor, and stops itself once that is done. When created it registers itself as the message
 * handler, so PushComponents reports results to the callbacks below, which write each one to the
 * debug log.
 */
package com.meizu.cloud.pushsdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.common.base.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * The service push intents and notification clicks are delivered to: it hands each intent,
 * off the main thread, to the handlers of PushComponents. It is also the app's push callback
 * (each callback is logged; notifications show as usual).
 */
public class NotificationService extends Service implements MessageHandler {
    private static final String TAG = "NotificationService";

    @Override
    public void onCreate() {
        super.onCreate();
        // Done in onCreate, which Android runs before any onStartCommand, so the handler is set
        // before the first intent is processed.
        PushComponents.getInstance(this).setMessageHandler(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A null intent is skipped, and no work is queued for it.
        if (intent != null) {
            // processIntent runs off the main thread, so slow handling does not block it.
            ExecutorProvider.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    PushComponents.getInstance(NotificationService.this).processIntent(intent);
                    // stopSelf with this start id stops the service only if no later start came
                    // in, so intents still queued keep it running.
                    stopSelf(startId);
                }
            });
        }
        // After the process is killed, the system does not recreate the service unless new intents
        // are pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is used only through started intents.
        return null;
    }

    @Override
    public void onRegister(Context context, String pushId) {
        // Each callback from here on only writes a debug line under this tag and changes no state.
        DebugLogger.d(TAG, "register " + pushId);
    }

    @Override
    public void onUnRegister(Context context, String pushId) {
        DebugLogger.d(TAG, "unregister " + pushId);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        DebugLogger.d(TAG, "register status " + registerStatus);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        DebugLogger.d(TAG, "unregister status " + unRegisterStatus);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        DebugLogger.d(TAG, "alias status " + subAliasStatus);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        DebugLogger.d(TAG, "tags status " + subTagsStatus);
    }

    @Override
    public void onPushSwitchStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        DebugLogger.d(TAG, "switch status " + pushSwitchStatus);
    }

    @Override
    public void onPushStatus(Context context, boolean on) {
        DebugLogger.d(TAG, "push status " + on);
    }

    @Override
    public void onMessage(Context context, String message) {
        DebugLogger.d(TAG, "message " + message);
    }

    @Override
    public void onMessageWithInfo(Context context, String message, String info) {
        DebugLogger.d(TAG, "message " + message + " info " + info);
    }

    @Override
    public void onMessageIntent(Context context, Intent intent) {
        DebugLogger.d(TAG, "message intent " + intent);
    }

    @Override
    public void onPassThroughMessage(Context context, MzPushMessage message) {
        // Only the message's self-defined content string is logged, not the whole object.
        DebugLogger.d(TAG, "pass-through message " + message.getSelfDefineContentString());
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        DebugLogger.d(TAG, "notification arrived " + message.getSelfDefineContentString());
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        DebugLogger.d(TAG, "notification clicked " + message.getSelfDefineContentString());
    }

    @Override
    public void onAdvertisementMessage(Context context, MzPushMessage message) {
        DebugLogger.d(TAG, "advertisement " + message.getSelfDefineContentString());
    }

    /**
     * Left empty, so the builder is not changed.
     */
    @Override
    public void customizeNotificationBuilder(PushNotificationBuilder builder) {
    }
}
