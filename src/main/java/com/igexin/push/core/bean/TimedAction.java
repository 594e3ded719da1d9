/*
 * Parses a JSON string into a TimedAction, copying the action id, type and do-action id through
 * inherited setters when their keys are present and always setting delay. fromJson returns null
 * for null or empty input and lets JSONException propagate for malformed text or a delay value
 * that cannot be read as a number.
 */
package com.igexin.push.core.bean;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimedAction extends BaseActionBean {
    private long delay;

    private long getDelay() {
        return this.delay;
    }

    private static TimedAction fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        TimedAction timedAction = new TimedAction();
        JSONObject jsonObject = new JSONObject(json);
        String actionIdKey = H1e40f260._se_v1("").intern();
        if (jsonObject.has(actionIdKey)) {
            timedAction.setActionId(jsonObject.getString(actionIdKey));
        }
        String typeKey = H1e40f260._se_v1("").intern();
        if (jsonObject.has(typeKey)) {
            timedAction.setType(jsonObject.getString(typeKey));
        }
        String doActionIdKey = H1e40f260._se_v1("").intern();
        if (jsonObject.has(doActionIdKey)) {
            timedAction.setDoActionId(jsonObject.getString(doActionIdKey));
        }
        String delayKey = H1e40f260._se_v1("").intern();
        // A positive value is scaled by 1000; a missing or non-positive one gives 200.
        if (jsonObject.has(delayKey)) {
            double d = jsonObject.getDouble(delayKey);
            // For example 1.5 becomes 1500, and 0 or -2 become 200; the cast truncates, so a
            // positive value below 0.001, such as 0.0004, becomes 0.
            timedAction.delay = d <= 0.0 ? 200L : (long) (d * 1000.0d);
        } else {
            timedAction.delay = 200L;
        }
        return timedAction;
    }

    private void setDelay(long delay) {
        this.delay = delay;
    }
}
