/*
 * Timing record that adds type, count and duration to the base JSON. Count and duration start at
 * -1 and are written unchanged if never set, and a failed base object yields null.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.H1e40f260;

import com.xiaomi.channel.commonutils.logger.b;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimerRecord extends BaseRecord {
    public long count = -1;
    public long duration = -1;
    public int type;

    @Override
    public final String toJsonString() {
        return super.toJsonString();
    }

    @Override
    public final JSONObject toJsonObject() {
        try {
            JSONObject jsonObject = super.toJsonObject();
            // Returning null here keeps a half-built object out of the output when the base fields
            // could not be written.
            if (jsonObject == null) {
                return null;
            }
            jsonObject.put(H1e40f260._se_v1("").intern(), this.type);
            jsonObject.put(H1e40f260._se_v1("").intern(), this.count);
            jsonObject.put(H1e40f260._se_v1("").intern(), this.duration);
            return jsonObject;
        } catch (JSONException e) {
            b.a(e);
            return null;
        }
    }
}
