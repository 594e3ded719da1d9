/*
 * Processes a feedback command that carries an app id, three strings and a timestamp. When the app
 * id equals PushConfig.appId, the data is wrapped in a FeedbackCmdMessage and dispatched locally
 * through PushManager2. Once all fields are read, a broadcast intent with the same fields is sent
 * through PushConfig.context whether or not the ids matched. Any exception, such as a missing
 * field, ends handling silently, and true is returned regardless.
 */
package com.igexin.push.core.handlers;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushManager2;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class FeedbackHandler extends BaseHandler {
    @Override
    public final boolean handle(Object o, JSONObject jsonObject) {
        String timestampKey = H1e40f260._se_v1("").intern();
        String thirdKey = H1e40f260._se_v1("").intern();
        String secondKey = H1e40f260._se_v1("").intern();
        String firstKey = H1e40f260._se_v1("").intern();
        String appIdKey = H1e40f260._se_v1("").intern();
        String actionKey = H1e40f260._se_v1("").intern();
        try {
            // Only messages whose action field matches the expected value are processed. The
            // action key is also reused below as the bundle key for the numeric codes.
            if (jsonObject.has(actionKey) && jsonObject.getString(actionKey).equals(H1e40f260._se_v1("").intern())) {
                String appId = jsonObject.getString(appIdKey);
                String first = jsonObject.getString(firstKey);
                String second = jsonObject.getString(secondKey);
                String third = jsonObject.getString(thirdKey);
                // getLong throws if the timestamp is missing or not numeric, and then neither the
                // dispatch nor the broadcast happens.
                long timestamp = jsonObject.getLong(timestampKey);
                LogUtil.log(new StringBuilder(H1e40f260._se_v1("").intern()).append(appId).append(H1e40f260._se_v1("").intern()).append(first).append(H1e40f260._se_v1("").intern()).append(second).toString());
                PushManager2 instance = PushManager2.getInstance();
                String localAppId = PushConfig.appId;
                // Only dispatch the message locally when it targets this app
                if (localAppId != null && localAppId.equals(appId)) {
                    Bundle bundle = new Bundle();
                    // The local dispatch is tagged with code 10010, while the message object and
                    // the broadcast both carry 10006.
                    bundle.putInt(actionKey, 10010);
                    bundle.putSerializable(H1e40f260._se_v1("").intern(), new FeedbackCmdMessage(first, second, third, timestamp, 10006));
                    instance.dispatch(bundle);
                }

                // The broadcast is sent for every command that gets this far, including those
                // whose app id did not match PushConfig.appId.
                Intent newIntent = PushManager2.newIntent();
                Bundle extras = new Bundle();
                extras.putInt(actionKey, 10006);
                extras.putString(appIdKey, appId);
                extras.putString(firstKey, first);
                extras.putString(secondKey, second);
                extras.putString(thirdKey, third);
                extras.putLong(timestampKey, timestamp);
                newIntent.putExtras(extras);
                PushConfig.context.sendBroadcast(newIntent);
            }
        } catch (Exception e) {
        }
        return true;
    }
}
