/*
 * Holds the sound, lights and vibrate flags parsed from JSON. The setters let a caller change them
 * after parsing, and toJson writes the current values back.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The alerts a notification plays: sound, lights, vibration.
 */
public class NotifyType {
    private boolean sound;
    private boolean lights;
    private boolean vibrate;

    public NotifyType(JSONObject json) {
        // Each flag is false when its key is missing, so {"sound":true} turns on sound only.
        sound = json.optBoolean("sound");
        lights = json.optBoolean("lights");
        vibrate = json.optBoolean("vibrate");
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isLights() {
        return lights;
    }

    public void setLights(boolean lights) {
        this.lights = lights;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("sound", sound).put("lights", lights).put("vibrate", vibrate);
    }
}
