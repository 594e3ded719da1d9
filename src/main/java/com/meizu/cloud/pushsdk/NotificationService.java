package com.meizu.cloud.pushsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service push intents and notification clicks are delivered to.
 */
public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
