/*
 * Handles the intent for a clicked push notification. messageMatch accepts it only when permission
 * check 0 passes for the target package and the action and payload equal decoded constants.
 * parseIntent then turns the intent into a MessageV3, and showNotification hands that message
 * first to the callback and then to the handler. The pre- and post-handle hooks send an arrival
 * event and a click event to EventTracker for the same message.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventTracker;

public class MessageClickHandler extends NotificationHandler {
    public MessageClickHandler(Context context, MessageHandler handler) {
        super(context, handler);
    }

    @Override
    public int getFlags() {
        return 2;
    }

    @Override
    public  void showNotification(MessageV3 message, NotificationCallback callback) {
        // Without a callback, neither the callback nor the handler learns of the click, so a null
        // callback silently drops it.
        if (callback != null) {
            callback.onMessageClicked(message);
            // The handler gets the MzPushMessage form converted from the MessageV3, not the
            // MessageV3 itself.
            MzPushMessage userMessage = MzPushMessage.fromMessageV3(message);
            getHandler().onNotificationClicked(getContext(), userMessage);
        }
    }

    @Override
    public boolean messageMatch(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern());
        // Permission type 0 is checked before the action is read, so an intent whose target
        // package fails returns false whatever its action.
        if(!checkPermission(0, getTargetPackage(intent)))
            return false;
        boolean matched = false;
        String action = intent.getAction();
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String payload = getPayload(intent);
            if (StringDecoder._se_v1("").intern().equals(payload))
                matched = true;
        }
        return matched;
    }

    @Override
    public void onPostHandle(Object obj) {
        // The cast assumes obj came from parseIntent, which returns a MessageV3.
        MessageV3 message = (MessageV3) obj;
        reportClickEvent(message);
    }

    @Override
    public void onPreHandle(Object obj) {
        MessageV3 message = (MessageV3) obj;
        reportArrivalEvent(message);
    }

    @Override
    public void reportClickEvent(MessageV3 message) {
        // Both reports send the same six message fields plus the delayed-report delay; only the
        // EventTracker method differs.
        EventTracker.trackClick(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public void reportArrivalEvent(MessageV3 message) {
        EventTracker.trackArrival(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp(),message.getDelayedReportMillis());
    }

    @Override
    public MessageV3 parseMessageV3(Intent intent) {
        // The serialized extra is cast to MPushMessage, and its task id is passed to
        // MessageV3.parse along with the target package and push id read from the intent.
        MPushMessage pushMessage = (MPushMessage) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        return  MessageV3.parse(getTargetPackage(intent),getPushId(intent),pushMessage.getTaskId(), pushMessage);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessageV3(intent);
    }
}
