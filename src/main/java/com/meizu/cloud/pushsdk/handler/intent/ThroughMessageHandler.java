/*
 * Delivers through-messages. messageMatch applies permission type 1 and then accepts by action,
 * payload and a package check. parseMessage builds a MessageV3 from intent extras, except for one
 * action, whose intent goes straight to the handler's onMessageIntent with null returned.
 * notifyMessage gives the message text to onMessage and onMessageWithInfo. onPostHandle reports to
 * EventTracker, using a package parsed from the message text when one is found.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.info.PushInfo;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventTracker;

public class ThroughMessageHandler extends BaseMessageHandler {
    public ThroughMessageHandler(Context context, MessageHandler handler) {
        super(context, handler);
    }

    @Override
    public int getFlags() {
        return 8;
    }

    public void handleThroughMessage(MessageV3 message, NotificationCallback callback) {
        // A null message, which parseMessage returns for its direct-intent action, or empty
        // message text skips both handler calls.
        if (getHandler() != null && message != null && !TextUtils.isEmpty(message.getThroughMessage())) {
            getHandler().onMessage(getContext(), message.getThroughMessage());
            // PushInfo is filled from differently named fields: task id as push id, seq id as app
            // id, timestamp as package name, and device id as sign. Its query string goes to the
            // handler with the message text.
            getHandler().onMessageWithInfo(getContext(), message.getThroughMessage(), PushInfo.builder().setPushId(message.getTaskId()).setAppId(message.getSeqId()).setPackageName(message.getPushTimestamp()).setSign(message.getDeviceId()).build().toQueryString());
        }
    }

    @Override
    public void notifyMessage(Object obj, NotificationCallback callback) {
        MessageV3 message = (MessageV3) obj;
        handleThroughMessage(message, callback);
    }

    @Override
    public boolean messageMatch(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern());
        // Permission type 1 is checked first; a failing target package never matches.
        if(!checkPermission(1, getTargetPackage(intent)))
            return false;
        boolean matched = false;
        String action = intent.getAction();
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String payload = getPayload(intent);
            String ignore = StringDecoder._se_v1("").intern();
            // A payload equal to the constant matches at once.
            if (ignore.equals(payload)) {
                return true;
            }
            // With no payload, the constant is reused as an extra key. A non-empty value there
            // matches only when isPackageMatch rejects it; otherwise control falls through.
            if(TextUtils.isEmpty(getPayload(intent))){
                String flymePayload = intent.getStringExtra(ignore);
                if(!TextUtils.isEmpty(flymePayload)){
                    if(!isPackageMatch(flymePayload)){
                        return true;
                    }
                }
            }
        }
        // Any intent not returned early matches only if its action equals this second constant.
        if (StringDecoder._se_v1("").intern().equals(action)) {
            matched = true;
        }

        return matched;
    }

    @Override
    public void onPostHandle(Object obj) {
        MessageV3 message = (MessageV3) obj;
        reportThroughMessage(message);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessage(intent);
    }

    public void reportThroughMessage(MessageV3 message) {
        // Nothing is reported unless both the device id and the task id are non-empty.
        if (message != null && !TextUtils.isEmpty(message.getDeviceId()) && !TextUtils.isEmpty(message.getTaskId())) {
            // A non-empty value parsed from the message text replaces the upload package name as
            // the reported package. Otherwise the target package stored by parseMessage is used.
            String pkg = parseResultField(message.getThroughMessage());
            if(!TextUtils.isEmpty(pkg)){
                EventTracker.trackThroughMessage(getContext(), pkg, message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
            }else{
                EventTracker.trackThroughMessage(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
            }
        }
    }

    public MessageV3 parseMessage(Intent intent) {
        MessageV3 message = new MessageV3();

        String action = intent.getAction();
        // This action goes to the handler as it is; no message is built for it
        if (StringDecoder._se_v1("").intern().equals(action)) {
            getHandler().onMessageIntent(getContext(), intent);
            // Both handleThroughMessage and reportThroughMessage check for null, so this intent
            // produces no onMessage call and no tracking event.
            return null;
        }

        // The target package is saved as the upload package name, which reportThroughMessage falls
        // back to.
        message.setThroughMessage(intent.getStringExtra(StringDecoder._se_v1("").intern()));
        message.setTaskId(getTaskId(intent));
        message.setDeviceId(getPushId(intent));
        message.setSeqId(getMessageId(intent));
        message.setPushTimestamp(getMessageTime(intent));
        message.setUploadDataPackageName(getTargetPackage(intent));
        return message;
    }
}
