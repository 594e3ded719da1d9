/*
 * Reports a message event to the push service as a MapCommand whose code is the event code and
 * whose params carry the message id and, when known, the app version. The short overload builds
 * these params, and the long one sends any params given.
 */
package com.vivo.push.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.PushManager2;
import com.vivo.push.message.MapCommand;

import java.util.HashMap;

/**
 * 把消息事件（上报码）报给推送服务
 */
public final class NotifyStatistics {
    private NotifyStatistics() {
    }

    public static void reportEvent(Context context, long msgId, long code) {
        HashMap<String, String> params = new HashMap<>();
        // The message id goes in as its decimal text, for example 42 becomes "42".
        params.put(H1e40f260._se_v1("").intern(), String.valueOf(msgId));
        String version = AppInfoUtils.getAppVersion(context, context.getPackageName());
        // The version entry is added only when the app version is known and non-empty.
        if (!TextUtils.isEmpty(version)) {
            params.put(H1e40f260._se_v1("").intern(), version);
        }
        reportEvent(code, params);
    }

    public static void reportEvent(long code, HashMap<String, String> params) {
        MapCommand command = new MapCommand(code);
        command.setParams(params);
        // Sending goes through the shared PushManager2 instance, which must be set up by then.
        PushManager2.getInstance().sendCommand(command);
    }
}
