/*
 * Handles unregister intents, which carry just a push id string. messageMatch accepts an intent
 * only when its action and payload type equal fixed strings. parseIntent reads the id from a
 * string extra, and notifyMessage passes it to onUnRegister on the MessageHandler. This handler
 * does not persist anything.
 */
package com.meizu.cloud.pushsdk.handler.a.unregister;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class UnRegisterHandler extends BaseMessageHandler {
    public UnRegisterHandler(Context context, MessageHandler handler) {
        super(context, handler);
    }

    @Override
    public int getFlags() {
        // Flag 16384 is the highest of the distinct flags used in this package.
        return 16384;
    }

    @Override
    public void notifyMessage(Object messageObject, NotificationCallback callback) {
        // The cast to String matches what parseUnRegister returns.
        dispatchUnRegister((String)messageObject, callback);
    }

    public void dispatchUnRegister(String pushId, NotificationCallback callback) {
        // A null push id, for example when the extra is missing, means onUnRegister is not called.
        if (getHandler() != null && pushId != null) {
            getHandler().onUnRegister(getContext(), pushId);
        }
    }

    @Override
    public boolean messageMatch(Intent intent) {
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        String action = intent.getAction();
        // A null action fails this test, so the method returns false rather than throwing.
        if (H1e40f260._se_v1("").intern().equals(action)) {
            String type = getPayload(intent);
            if (H1e40f260._se_v1("").intern().equals(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseUnRegister(intent);
    }

    public String parseUnRegister(Intent intent) {
        // Returns null when the extra is absent; unlike the other handlers, there is no serialized
        // fallback.
        return intent.getStringExtra(H1e40f260._se_v1("").intern());
    }
}
