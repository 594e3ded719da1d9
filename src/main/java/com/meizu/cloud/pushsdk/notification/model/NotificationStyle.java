/*
 * Reads a message's style codes and expanded content from JSON and writes them back under the same
 * keys.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The style a notification message asks for: a {@code BaseStyleModel} code, an {@code InnerStyleLayout} code,
 * and what the expanded layouts show (text, picture URL, video URL).
 */
public class NotificationStyle {
    /**
     * A BaseStyleModel code, kept as the int that was read, even if it matches none of the enum's
     * codes.
     */
    private int baseStyle;
    private int innerStyle;
    private String expandableText;
    private String expandableImageUrl;
    private String videoUrl;

    public NotificationStyle(JSONObject json) {
        // Missing codes read as 0, which is FLYME for the base style and EXPANDABLE_STANDARD for
        // the inner one.
        baseStyle = json.optInt("baseStyle");
        innerStyle = json.optInt("innerStyle");
        // Missing strings stay null rather than empty, and toJson then leaves their keys out.
        expandableText = json.optString("expandableText", null);
        expandableImageUrl = json.optString("expandableImageUrl", null);
        videoUrl = json.optString("videoUrl", null);
    }

    public int getBaseStyle() {
        return baseStyle;
    }

    public int getInnerStyle() {
        return innerStyle;
    }

    public String getExpandableText() {
        return expandableText;
    }

    public String getExpandableImageUrl() {
        return expandableImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("baseStyle", baseStyle).put("innerStyle", innerStyle)
                .put("expandableText", expandableText).put("expandableImageUrl", expandableImageUrl)
                .put("videoUrl", videoUrl);
    }
}
