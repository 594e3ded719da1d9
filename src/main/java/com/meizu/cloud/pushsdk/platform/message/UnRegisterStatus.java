/*
 * Reads the "success" flag from the value object of an answer, leaving it false when the flag or
 * the value object is missing.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public UnRegisterStatus() {
    }

    public UnRegisterStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject value) {
        this.unRegisterSuccess = value.optBoolean("success");
    }

    public boolean isUnRegisterSuccess() {
        return unRegisterSuccess;
    }
}
