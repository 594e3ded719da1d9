/*
 * Reads the two switch booleans from the value object of an answer; each stays false when its key
 * is missing, is not a boolean, or no value object came.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class PushSwitchStatus extends BasicPushStatus {
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus() {
    }

    public PushSwitchStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject value) {
        // optBoolean also accepts the strings "true" and "false" in any case.
        this.switchNotificationMessage = value.optBoolean("switchNotificationMessage");
        this.switchThroughMessage = value.optBoolean("switchThroughMessage");
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }
}
