/*
 * Parses notifyId and notifyKey from the message's notification JSON; StyledNotification posts the
 * notification under these values.
 */
package com.meizu.cloud.pushsdk.notification.model;

import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id and key a notification message is shown and cleared under, read from its notification JSON.
 */
public class NotifyInfo {
    private int notifyId;
    private String notifyKey;

    public static NotifyInfo from(MessageV3 messageV3) {
        // Returns null when the notification message is null, empty or not valid JSON, so callers
        // fall back to their own id.
        if (TextUtils.isEmpty(messageV3.getNotificationMessage())) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(messageV3.getNotificationMessage());
            NotifyInfo info = new NotifyInfo();
            // A JSON without notifyId gives 0, and one without notifyKey gives a null key.
            info.notifyId = json.optInt("notifyId");
            info.notifyKey = json.optString("notifyKey", null);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getNotifyKey() {
        return notifyKey;
    }
}
