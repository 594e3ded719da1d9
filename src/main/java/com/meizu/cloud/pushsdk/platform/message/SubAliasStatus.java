/*
 * Reads pushId and alias from the value object of an answer; each is an empty string when its key
 * is missing and null when no value object came.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class SubAliasStatus extends BasicPushStatus {
    private String pushId;
    private String alias;

    public SubAliasStatus() {
    }

    public SubAliasStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject value) {
        this.pushId = value.optString("pushId");
        this.alias = value.optString("alias");
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
