package com.meizu.cloud.pushsdk.handler.a.f;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.intent.c_2;
import com.meizu.cloud.pushsdk.handler.a_2;
import com.meizu.cloud.pushsdk.util.EventTracker;

public class c extends c_2 {

    public c(Context context, a_2 handler) {
        super(context, handler);
    }

    @Override
    public int a() {
        return 8192;
    }

    @Override
    public void a(MessageV3 messageV3, com.meizu.cloud.pushsdk.notification.c_2 notificationCallback) {
        if (notificationCallback != null) {
            notificationCallback.b(messageV3);
            a(messageV3);
        }
    }

    @Override
    public void d(MessageV3 messageV3) {
        DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
    }

    @Override
    public void e(MessageV3 messageV3) {
        EventTracker.trackClick(d(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(),
                messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public MessageV3 l(Intent intent) {
        return (MessageV3) intent.getParcelableExtra(H1e40f260._se_v1("").intern());
    }

    @Override
    public int h(MessageV3 messageV3) {
        return 0;
    }

    @Override
    public boolean a(Intent intent) {
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        String action = intent.getAction();
        if (!H1e40f260._se_v1("").intern().equals(action))
            return false;
        String payload = k(intent);
        return H1e40f260._se_v1("").intern().equals(payload);
    }

    @Override
    public void b(Object object) {
        d((MessageV3) object);
    }

    @Override
    public Object c(Intent intent) {
        return l(intent);
    }

    @Override
    public void c(Object object) {
        e((MessageV3) object);
    }

    @Override
    public int d(Object object) {
        return h((MessageV3) object);
    }
}
