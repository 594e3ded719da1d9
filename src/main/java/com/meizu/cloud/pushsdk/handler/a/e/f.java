/*
 * Recognizes intents that carry an unregister result, turns them into an UnRegisterStatus and
 * passes it to the message handler. messageMatch filters on a fixed action and payload.
 * parseIntent builds the status from a text extra or, failing that, a serialized one, and
 * notifyMessage hands it to dispatchUnRegisterStatus.
 */
package com.meizu.cloud.pushsdk.handler.a.e;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class f extends BaseMessageHandler {

    public f(Context context, MessageHandler handler) {
        super(context, handler);
    }

    @Override
    public int getFlags() {
        return 1024;
    }

    /**
     * The callback argument is not used, and a missing handler or status makes the call a silent
     * no-op.
     */
    public void dispatchUnRegisterStatus(UnRegisterStatus unRegisterStatus, NotificationCallback notificationCallback) {
        if (getHandler() == null || unRegisterStatus == null) {
            return;
        }
        getHandler().onUnRegisterStatus(getContext(), unRegisterStatus);
    }

    @Override
    public void notifyMessage(Object object, NotificationCallback notificationCallback) {
        dispatchUnRegisterStatus((UnRegisterStatus) object, notificationCallback);
    }

    @Override
    public boolean messageMatch(Intent intent) {
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        // The action and the payload from the base class must both equal fixed constants, and a
        // mismatched action returns false before the payload is read.
        String action = intent.getAction();
        if (!H1e40f260._se_v1("").intern().equals(action))
            return false;
        String payload = getPayload(intent);
        return H1e40f260._se_v1("").intern().equals(payload);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseUnRegisterStatus(intent);
    }

    public UnRegisterStatus parseUnRegisterStatus(Intent intent) {
        String message = intent.getStringExtra(H1e40f260._se_v1("").intern());
        UnRegisterStatus unRegisterStatus = null;
        // A non-empty text extra takes priority and is parsed by StatusParser; otherwise the
        // status is read as a serialized object from a second extra.
        if (!TextUtils.isEmpty(message)) {
            unRegisterStatus = StatusParser.parseUnRegisterStatus(message);
        } else {
            unRegisterStatus = (UnRegisterStatus) intent.getSerializableExtra(H1e40f260._se_v1("").intern());
        }
        // Only a successful unregister changes stored state, overwriting the push id kept for this
        // app's own package with the literal shown.
        if (unRegisterStatus.isUnRegisterSuccess()){
            PackageUtils.setPushId(getContext(), "", getContext().getPackageName());
        }
        return unRegisterStatus;
    }
}
