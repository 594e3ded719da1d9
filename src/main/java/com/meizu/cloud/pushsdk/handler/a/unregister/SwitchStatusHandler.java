/*
 * Handles push-switch result intents. An intent matches only when its action and payload type
 * equal fixed strings. parseIntent builds a PushSwitchStatus from a string extra through
 * StatusParser, or from a serialized extra. When the status code equals a fixed value, the handler
 * logs the result and stores the notification switch and the through-message switch for the
 * package named in the intent. notifyMessage forwards the status to onPushSwitchStatus.
 */
package com.meizu.cloud.pushsdk.handler.a.unregister;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.io.Serializable;

public class SwitchStatusHandler extends BaseMessageHandler {

    public SwitchStatusHandler(Context context, MessageHandler handler) {
        super(context, handler);
    }

    @Override
    public int getFlags() {
        // Flag 256 is the lowest of the five distinct flags used by the handlers in this package.
        return 256;
    }

    @Override
    public void notifyMessage(Object messageObject, NotificationCallback callback) {
        // The cast relies on parseIntent returning a PushSwitchStatus.
        dispatchSwitchStatus((PushSwitchStatus)messageObject, callback);
    }

    @Override
    public boolean messageMatch(Intent intent) {
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        String action = intent.getAction();
        // Putting the constant first means a null action returns false instead of throwing.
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
        return parseSwitchStatus(intent);
    }

    public void dispatchSwitchStatus(PushSwitchStatus pushSwitchStatus, NotificationCallback callback) {
        // Nothing is dispatched when either the handler or the status is null.
        if (getHandler() != null && pushSwitchStatus != null) {
            getHandler().onPushSwitchStatus(getContext(), pushSwitchStatus);
        }
    }

    public PushSwitchStatus parseSwitchStatus(Intent intent) {
        PushSwitchStatus status;
        // The string extra takes precedence; the serialized extra is read only if this string is
        // null or empty.
        String switchStatusResponse = intent.getStringExtra(H1e40f260._se_v1("").intern());
        if (!TextUtils.isEmpty(switchStatusResponse)) {
            status = com.meizu.cloud.pushsdk.platform.message.StatusParser.parsePushSwitchStatus(switchStatusResponse);
        } else {
            // On API 33 and later the typed overload is used; earlier releases cast the untyped
            // result.
            Serializable serializable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? intent.getSerializableExtra(H1e40f260._se_v1("").intern(), PushSwitchStatus.class)
                    : intent.getSerializableExtra(H1e40f260._se_v1("").intern());
            status = (PushSwitchStatus) serializable;
        }
        // The code is read the same way whichever path built the status.
        final String code = status.getCode();
        if (H1e40f260._se_v1("").intern().equals(code)) {
            // The package comes from the intent through the base class, so the switches are stored
            // for that target, not necessarily for this app.
            final String targetPackage = getTargetPackage(intent);
            // The log line joins fixed text, the target package and the status's string form.
            String logInfo = H1e40f260._se_v1("").intern() + targetPackage + H1e40f260._se_v1("").intern() + status;
            DebugLogger.e(H1e40f260._se_v1("").intern(), logInfo);
            // Both switches are written only inside this branch, so a status with any other code
            // leaves the stored values unchanged.
            PackageUtils.setSwitchNotificationMessage(getContext(), targetPackage, status.isSwitchNotificationMessage());
            PackageUtils.setSwitchThroughMessage(getContext(), targetPackage, status.isSwitchThroughMessage());
        }
        return status;
    }
}
