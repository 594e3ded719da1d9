/*
 * Base statistics record that writes its shared fields into a JSONObject under fixed keys:
 * category, level, channel, OS version, device id, tag and extra. Subclasses call this
 * toJsonObject first and add their own keys to the object it returns. Device id and OS version are
 * read once per object, when it is constructed.
 */
package com.xiaomi.stats.model;

import android.os.Build;

import apkmanager.stringen.v1.H1e40f260;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRecord {
    public int category;
    public String channel;
    private String deviceId = DeviceInfo.getDeviceId();
    public int level;
    /**
     * Joins the release and incremental build strings with a fixed separator, computed when the
     * record is created.
     */
    private String osVersion = (Build.VERSION.RELEASE + H1e40f260._se_v1("").intern() + Build.VERSION.INCREMENTAL);
    public String tag;
    public String extra;

    public String toJsonString() {
        JSONObject jsonObject = toJsonObject();
        // A JSON error in toJsonObject gives null, so callers get an empty string here instead of
        // an exception.
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.toString();
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H1e40f260._se_v1("").intern(), this.category);
            jsonObject.put(H1e40f260._se_v1("").intern(), this.level);
            jsonObject.put(H1e40f260._se_v1("").intern(), this.channel);
            jsonObject.put(H1e40f260._se_v1("").intern(), this.osVersion);
            jsonObject.put(H1e40f260._se_v1("").intern(), this.deviceId);
            jsonObject.put(H1e40f260._se_v1("").intern(), this.tag);
            jsonObject.put(H1e40f260._se_v1("").intern(), this.extra);
            return jsonObject;
        } catch (JSONException e) {
            b.a(e);
            return null;
        }
    }
}
