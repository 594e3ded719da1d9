package com.meizu.cloud.pushsdk.handler.a.e;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.intent.a_2;
import com.meizu.cloud.pushsdk.notification.c_2;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class f extends a_2 {

    public f(Context context, com.meizu.cloud.pushsdk.handler.a_2 handler) {
        super(context, handler);
    }

    @Override
    public int a() {
        return 1024;
    }

    public void a(UnRegisterStatus unRegisterStatus, c_2 notificationCallback) {
        if (c() == null || unRegisterStatus == null) {
            return;
        }
        c().a(d(), unRegisterStatus);
    }

    @Override
    public void a(Object object, c_2 notificationCallback) {
        a((UnRegisterStatus) object, notificationCallback);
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
    public Object c(Intent intent) {
        return l(intent);
    }

    public UnRegisterStatus l(Intent intent) {
        String message = intent.getStringExtra(H1e40f260._se_v1("").intern());
        UnRegisterStatus unRegisterStatus = null;
        if (!TextUtils.isEmpty(message)) {
            unRegisterStatus = com.meizu.cloud.pushsdk.platform.message.a.b(message);
        } else {
            unRegisterStatus = (UnRegisterStatus) intent.getSerializableExtra(H1e40f260._se_v1("").intern());
        }
        if (unRegisterStatus.isUnRegisterSuccess()){
            com.meizu.cloud.pushsdk.util.b.g(d(), "", d().getPackageName());
        }
        return unRegisterStatus;
    }
}
