/*
 * Parses a platform JSON answer into its code and message, then hands the optional "value" object
 * to parseValue, which subclasses override to read their own fields. The base parseValue reads
 * nothing.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A platform answer: {@code {"code": .., "message": .., "value": {..}}}; subclasses read their fields from the value.
 */
public abstract class BasicPushStatus implements Serializable {
    private String code;
    private String message;

    public BasicPushStatus() {
    }

    /**
     * Missing code or message keys become empty strings through optString, and a missing or
     * non-object value skips parseValue. Malformed JSON leaves code empty and puts the parser's
     * error text in message.
     */
    public BasicPushStatus(String json) {
        try {
            JSONObject answer = new JSONObject(json);
            this.code = answer.optString("code");
            this.message = answer.optString("message");
            JSONObject value = answer.optJSONObject("value");
            if (value != null) {
                // parseValue runs inside this constructor, before a subclass's field initializers,
                // so a subclass field given an initializer would overwrite what parseValue set.
                parseValue(value);
            }
        } catch (JSONException e) {
            this.code = "";
            this.message = e.getMessage();
        }
    }

    protected void parseValue(JSONObject value) {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}
