/*
 * Handles tag-subscription result intents. messageMatch requires both the action and the payload
 * type to equal fixed strings. parseIntent builds a SubTagsStatus from a string extra through
 * StatusParser, or from a serialized extra when that string is empty. notifyMessage passes the
 * result to onSubTagsStatus. Unlike the alias and switch handlers, this one stores nothing.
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
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

import java.io.Serializable;

public class SubTagsHandler extends BaseMessageHandler {
    public SubTagsHandler(Context context, MessageHandler handler) {
        super(context, handler);
    }

    @Override
    public int getFlags() {
        // Flag 2048 is unique among the handlers in this package.
        return 2048;
    }

    @Override
    public void notifyMessage(Object messageObject, NotificationCallback callback) {
        // The cast assumes the object is the SubTagsStatus returned by parseIntent.
        dispatchSubTagsStatus((SubTagsStatus)messageObject, callback);
    }

    @Override
    public boolean messageMatch(Intent intent) {
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        String action = intent.getAction();
        // The constant is on the left, so a null action yields false.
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
        return parseSubTagsStatus(intent);
    }

    public void dispatchSubTagsStatus(SubTagsStatus subTagsStatus, NotificationCallback callback) {
        // The callback is skipped when there is no handler or the status is null.
        if (getHandler() != null && subTagsStatus != null) {
            getHandler().onSubTagsStatus(getContext(), subTagsStatus);
        }
    }

    public SubTagsStatus parseSubTagsStatus(Intent intent) {
        // A non-empty string extra wins and its parsed result is returned directly, with no stored
        // side effects.
        String subTagsStatusStringCode = intent.getStringExtra(H1e40f260._se_v1("").intern());
        if (!TextUtils.isEmpty(subTagsStatusStringCode)) {
            return com.meizu.cloud.pushsdk.platform.message.StatusParser.parseSubTagsStatus(subTagsStatusStringCode);
        } else {
            // Fallback: API 33 and later use the typed lookup, while older releases read the extra
            // untyped and cast it.
            Serializable serializable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? intent.getSerializableExtra(H1e40f260._se_v1("").intern(), SubTagsStatus.class)
                    : intent.getSerializableExtra(H1e40f260._se_v1("").intern());
            return (SubTagsStatus) serializable;
        }
    }
}
