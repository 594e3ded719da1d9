package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether a notification may be shown only while the screen is on.
 */
public class BrightRemindSetting {
    private boolean isBrightRemind;

    public BrightRemindSetting(JSONObject json) {
        isBrightRemind = json.optBoolean("isBrightRemind");
    }

    public boolean getIsBrightRemind() {
        return isBrightRemind;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("isBrightRemind", isBrightRemind);
    }
}
