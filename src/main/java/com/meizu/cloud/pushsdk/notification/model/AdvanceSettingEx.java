/*
 * Holds the sound title read from JSON; a caller may replace it before writing it back.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Further notification settings: the title of the sound to play.
 */
public class AdvanceSettingEx {
    private String soundTitle;

    public AdvanceSettingEx(JSONObject json) {
        soundTitle = json.optString("soundTitle", null);
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }

    public JSONObject toJson() throws JSONException {
        // A null title is left out of the object, because put with a null value removes the key.
        return new JSONObject().put("soundTitle", soundTitle);
    }
}
