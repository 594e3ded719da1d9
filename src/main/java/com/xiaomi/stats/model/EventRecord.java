/*
 * Event record that adds trace id, event id, timestamp and message to the base JSON. If the base
 * serializer returns null, this method also returns null, and a JSON error is logged and likewise
 * gives null.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.H1e40f260;

import com.xiaomi.channel.commonutils.logger.b;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord extends BaseRecord {
    public int eventId;
    public String message;
    public long timestamp;
    public String traceId;

    @Override
    public final String toJsonString() {
        return super.toJsonString();
    }

    @Override
    public final JSONObject toJsonObject() {
        try {
            JSONObject jsonObject = super.toJsonObject();
            if (jsonObject == null) {
                return null;
            }
            jsonObject.put(H1e40f260._se_v1("").intern(), this.traceId);
            jsonObject.put(H1e40f260._se_v1("").intern(), this.eventId);
            jsonObject.put(H1e40f260._se_v1("").intern(), this.timestamp);
            String key = H1e40f260._se_v1("").intern();
            Object value = this.message;
            // A null message is written as an empty string so the key is still present, because
            // org.json's put with a null value removes the key instead.
            if (value == null) {
                value = "";
            }
            jsonObject.put(key, value);
            return jsonObject;
        } catch (JSONException e) {
            b.a(e);
            return null;
        }
    }
}
