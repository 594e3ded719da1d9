/*
 * Delivers a registration result. messageMatch accepts one decoded action outright, or a second
 * action only when a string extra is non-empty. parseString reads the push id, stores it with an
 * expire time of 0 through PackageUtils, and returns it. notifyMessage then passes that id to the
 * handler's onRegister.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class RegistrationHandler extends BaseMessageHandler {
    public RegistrationHandler(Context context, MessageHandler handler) {
        super(context, handler);
    }

    @Override
    public int getFlags() {
        return 16;
    }

    @Override
    public void notifyMessage(Object obj, NotificationCallback callback) {
        notifyString((String) obj, callback);
    }

    public void notifyString(String pushId, NotificationCallback callback) {
        // With no handler the id is still stored by parseString, but nobody is notified.
        if (getHandler() != null) {
            getHandler().onRegister(getContext(), pushId);
        }
    }

    @Override
    public boolean messageMatch(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern());
        boolean matched = false;
        String action = intent.getAction();
        // The first action matches with no further test; the second needs a non-empty extra.
        if (!StringDecoder._se_v1("").intern().equals(action)) {
            if(StringDecoder._se_v1("").intern().equals(action) && !TextUtils.isEmpty(intent.getStringExtra(StringDecoder._se_v1("").intern()))){
                matched = true;
            }
        }else{
         matched = true;
        }
        return matched;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseString(intent);
    }

    public String parseString(Intent intent) {
        String pushId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // The id is stored under the app's own package name, not the intent's target package, and
        // the expire time is reset to 0 with each new id.
        PackageUtils.setPushId(getContext(), pushId, getContext().getPackageName());
        PackageUtils.setPushIdExpireTime(getContext(), 0, getContext().getPackageName());
        return pushId;
    }
}
