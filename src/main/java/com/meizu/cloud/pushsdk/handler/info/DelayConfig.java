/*
 * Holds three integer settings (type, count and delay) read from a JSON object, and carries them
 * between Android components as a Parcelable. fromJson fills each field only when its key holds a
 * non-null value, so absent keys leave the field at 0. The parcel constructor and writeToParcel
 * must keep the same field order (type, count, delay), because a Parcel is read back strictly in
 * the order it was written.
 */
package com.meizu.cloud.pushsdk.handler.info;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DelayConfig implements Parcelable {

    private int type;
    private int count;
    private int delay;

    public DelayConfig() {
    }

    /**
     * Reads the ints in exactly the order writeToParcel writes them; changing one order without
     * the other would silently swap values, for example count landing in type.
     */
    public DelayConfig(Parcel in) {
        type = in.readInt();
        count = in.readInt();
        delay = in.readInt();
    }

    // Missing keys keep their defaults; only failures are logged.
    public static DelayConfig fromJson(JSONObject json) {
        final String typeKey = H1e40f260._se_v1("").intern();
        final String countKey = H1e40f260._se_v1("").intern();
        final String delayKey = H1e40f260._se_v1("").intern();
        DelayConfig config = new DelayConfig();
        final String tag = H1e40f260._se_v1("").intern();
        String errTip;
        // A null object skips parsing entirely and goes to the logging path with all three fields
        // still 0.
        if (json != null) {
            try {
                if(!json.isNull(typeKey)){
                    config.setType(json.getInt(typeKey));
                }
                if(!json.isNull(countKey)){
                    config.setCount(json.getInt(countKey));
                }
                if(!json.isNull(delayKey)){
                    config.setDelay(json.getInt(delayKey));
                }
                // Success returns here, so the logging below runs only for null input or a parse
                // error.
                return config;
            } catch (JSONException e) {
                // getInt throws when a present value cannot be read as an int; fields set before
                // the failure stay set, so with a bad count value the returned config keeps type
                // and leaves count and delay at 0.
                errTip = H1e40f260._se_v1("").intern() + e.getMessage();
            }
        } else {
            errTip = H1e40f260._se_v1("").intern();
        }
        DebugLogger.e(tag, errTip);
        return config;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public static final Creator<DelayConfig> CREATOR = new Creator<DelayConfig>() {
        @Override
        public DelayConfig createFromParcel(Parcel in) {
            return new DelayConfig(in);
        }

        @Override
        public DelayConfig[] newArray(int size) {
            return new DelayConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return H1e40f260._se_v1("").intern() + type + H1e40f260._se_v1("").intern() + count + H1e40f260._se_v1("").intern() + delay + "";
    }

    /**
     * Writes type, count, delay in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeInt(count);
        parcel.writeInt(delay);
    }
}
