/*
 * Reads the push id and its expire time from the value object of an answer; without a value object
 * they stay null and 0.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class RegisterStatus extends BasicPushStatus {
    private String pushId;
    private int expireTime;

    public RegisterStatus() {
    }

    public RegisterStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject value) {
        this.pushId = value.optString("pushId");
        // optInt gives 0 when the key is missing or not numeric, and converts a numeric string
        // such as "3600" to 3600.
        this.expireTime = value.optInt("expireTime");
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }
}
