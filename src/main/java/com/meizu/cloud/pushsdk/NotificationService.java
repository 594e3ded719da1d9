package com.meizu.cloud.pushsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meizu.cloud.pushsdk.common.base.executor.ExecutorProvider;

/**
 * The service push intents and notification clicks are delivered to: it hands each intent,
 * off the main thread, to the handlers of PushComponents.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null) {
            ExecutorProvider.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    PushComponents.getInstance(NotificationService.this).processIntent(intent);
                    stopSelf(startId);
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
