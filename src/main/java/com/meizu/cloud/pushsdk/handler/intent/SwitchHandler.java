/*
 * Reports the push on/off status. messageMatch accepts one decoded action outright, or another
 * action only when a string extra is empty. parseSwitchState reads a boolean state and two push-id
 * extras, logs them, and returns a Boolean. notifyMessage passes that Boolean to the handler's
 * onPushStatus.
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

public class SwitchHandler extends BaseMessageHandler {
    public SwitchHandler(Context context, MessageHandler handler) {
        super(context, handler);
    }

    @Override
    public int getFlags() {
        return 32;
    }

    public void handleSwitchState(Boolean state, NotificationCallback callback) {
        if (getHandler() != null) {
            // Unboxing needs a non-null Boolean; parseSwitchState only ever returns Boolean.TRUE
            // or Boolean.FALSE.
            getHandler().onPushStatus(getContext(), state.booleanValue());
        }
    }

    @Override
    public void notifyMessage(Object obj, NotificationCallback callback) {
        handleSwitchState((Boolean) obj, callback);
    }

    @Override
    public boolean messageMatch(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern());
        boolean matched = false;
        String action = intent.getAction();
        if (!StringDecoder._se_v1("").intern().equals(action)) {
            // Here the extra must be empty, meaning null or length 0, for the second action to
            // match.
            if(StringDecoder._se_v1("").intern().equals(action) && TextUtils.isEmpty(intent.getStringExtra(StringDecoder._se_v1("").intern()))){
                matched = true;
            }
        }else{
            matched = true;
        }
        return matched;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseSwitchState(intent);
    }

    public Boolean parseSwitchState(Intent intent) {
        // A missing state extra counts as false.
        boolean state = intent.getBooleanExtra(StringDecoder._se_v1("").intern(), false);
        String pushId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String metaPushId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String text = StringDecoder._se_v1("").intern() + state + StringDecoder._se_v1("").intern() + pushId + StringDecoder._se_v1("").intern() + metaPushId;
        DebugLogger.i(StringDecoder._se_v1("").intern(),text);
        // The result is FALSE only when the push id is non-empty, the state is false and the meta
        // push id is empty, and then the stored id is kept. For example, pushId set, state false
        // and metaPushId null gives FALSE. Every other combination clears the stored push id and
        // returns TRUE, so state false with an empty pushId still yields TRUE.
        if(!TextUtils.isEmpty(pushId) && !state && TextUtils.isEmpty(metaPushId))
            return Boolean.FALSE;
        PackageUtils.setPushId(getContext(), "", getContext().getPackageName());
        return Boolean.TRUE;
    }
}
