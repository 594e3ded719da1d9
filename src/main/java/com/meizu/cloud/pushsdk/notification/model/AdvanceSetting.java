/*
 * Parses the notifyType object into a NotifyType and writes it back under the same key.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Advanced notification settings: the alerts it plays.
 */
public class AdvanceSetting {
    private NotifyType notifyType;

    public AdvanceSetting(JSONObject json) {
        JSONObject type = json.optJSONObject("notifyType");
        // A missing notifyType becomes an empty object, so all three alerts read as off.
        notifyType = new NotifyType(type != null ? type : new JSONObject());
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("notifyType", notifyType.toJson());
    }
}
