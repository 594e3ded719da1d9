package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The style a notification message asks for: a {@code BaseStyleModel} code and an {@code InnerStyleLayout} code.
 */
public class NotificationStyle {
    private int baseStyle;
    private int innerStyle;

    public NotificationStyle(JSONObject json) {
        baseStyle = json.optInt("baseStyle");
        innerStyle = json.optInt("innerStyle");
    }

    public int getBaseStyle() {
        return baseStyle;
    }

    public int getInnerStyle() {
        return innerStyle;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("baseStyle", baseStyle).put("innerStyle", innerStyle);
    }
}
