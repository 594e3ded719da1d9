/*
 * Handles notification intents whose action and payload match fixed constants by reading a
 * MessageV3 parcelable and routing the generic handler hooks to it. parseIntent yields the
 * message. onPreHandle calls reportArrivalEvent, which here only writes an error-level log line.
 * onPostHandle calls reportClickEvent, which records a click through EventTracker, and
 * getResultCode always reports 0.
 */
package com.meizu.cloud.pushsdk.handler.a.f;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationHandler;
import com.meizu.cloud.pushsdk.util.EventTracker;

public class b extends NotificationHandler {

    public b(Context context, MessageHandler handler) {
        super(context, handler);
    }

    @Override
    public int getFlags() {
        return 524288;
    }

    @Override
    public void reportArrivalEvent(MessageV3 messageV3) {
        DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
    }

    @Override
    public void reportClickEvent(MessageV3 messageV3) {
        // The click event is keyed by the message's upload package, device, task and sequence ids,
        // plus its push time and delayed-report interval.
        EventTracker.trackClick(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(),
                messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public MessageV3 parseMessageV3(Intent intent) {
        return (MessageV3) intent.getParcelableExtra(H1e40f260._se_v1("").intern());
    }

    @Override
    public int checkDisplayState(MessageV3 messageV3) {
        // Returns 0 for every message, so getResultCode never varies.
        return 0;
    }

    @Override
    public boolean messageMatch(Intent intent) {
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        // A mismatched action returns false before the payload is read.
        String action = intent.getAction();
        if (!H1e40f260._se_v1("").intern().equals(action))
            return false;
        String payload = getPayload(intent);
        return H1e40f260._se_v1("").intern().equals(payload);
    }

    @Override
    public void onPreHandle(Object object) {
        reportArrivalEvent((MessageV3) object);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessageV3(intent);
    }

    @Override
    public void onPostHandle(Object object) {
        reportClickEvent((MessageV3) object);
    }

    @Override
    public int getResultCode(Object object) {
        return checkDisplayState((MessageV3) object);
    }
}
