/*
 * Parses a display window from JSON: a flag stored under the key isTimeDisplay, plus start and end
 * times kept as unparsed strings, all written back under the same keys.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When a notification may be shown: start and end times in milliseconds, as strings.
 */
public class TimeDisplaySetting {
    private boolean timeDisplay;
    private String startShowTime;
    private String endShowTime;

    public TimeDisplaySetting(JSONObject json) {
        // A missing flag reads as false and missing times stay null; toJson then leaves those time
        // keys out.
        timeDisplay = json.optBoolean("isTimeDisplay");
        startShowTime = json.optString("startShowTime", null);
        endShowTime = json.optString("endShowTime", null);
    }

    public boolean isTimeDisplay() {
        return timeDisplay;
    }

    public String getStartShowTime() {
        return startShowTime;
    }

    public String getEndShowTime() {
        return endShowTime;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("isTimeDisplay", timeDisplay)
                .put("startShowTime", startShowTime).put("endShowTime", endShowTime);
    }
}
