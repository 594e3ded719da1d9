/*
 * Pairs a raw JSON string with a DelayConfig and a SwitchConfig, each parsed from its own nested
 * object inside that JSON, and parcels all three. There are two ways to parse. The three-argument
 * constructor keeps the raw text and copies title and content into the SwitchConfig's extra and
 * url. fromJson keeps no raw text. On failure, both fall back to empty configs instead of leaving
 * the fields null.
 */
package com.meizu.cloud.pushsdk.handler.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage implements Parcelable {

    private String rawJson;
    private DelayConfig delayConfig;
    private SwitchConfig metaInfo;

    /**
     * Leaves all three fields null; fromJson fills both configs afterwards.
     */
    public PushMessage() {
    }


    /**
     * Reads rawJson, delayConfig, metaInfo in the order writeToParcel writes them.
     */
    public PushMessage(Parcel in) {
        rawJson = in.readString();
        delayConfig = in.readParcelable(DelayConfig.class.getClassLoader());
        metaInfo = in.readParcelable(SwitchConfig.class.getClassLoader());
    }

    public PushMessage(String json, String title, String content) {
        rawJson = json;
        // TextUtils.isEmpty treats both null and "" as empty, so either one yields two default
        // configs while rawJson keeps the value passed in.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getJSONObject throws if the key is missing or does not hold an object, so a
                // missing nested object sends control to the catch block.
                delayConfig = DelayConfig.fromJson(jsonObject.getJSONObject(H1e40f260._se_v1("").intern()));
                metaInfo = SwitchConfig.fromJson(jsonObject.getJSONObject(H1e40f260._se_v1("").intern()));
                metaInfo.setExtra(title);
                metaInfo.setUrl(content);
            } catch (JSONException e) {
                // Both configs are replaced here even if the delay config had already parsed, and
                // title and content are dropped on this path.
                delayConfig = new DelayConfig();
                metaInfo = new SwitchConfig();
                final String tip = H1e40f260._se_v1("").intern() + e.getMessage();
                DebugLogger.e(H1e40f260._se_v1("").intern(), tip);
            }
        } else {
            delayConfig = new DelayConfig();
            metaInfo = new SwitchConfig();
        }
    }

    /**
     * Catches any Exception, not only JSONException, so any failure in this block falls back to
     * two fresh configs; rawJson is never set and stays null.
     */
    public static PushMessage fromJson(String msg) {
        PushMessage instance = new PushMessage();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            instance.setDelayConfig(DelayConfig.fromJson(jsonObject.getJSONObject(H1e40f260._se_v1("").intern())));
            instance.setMetaInfo(SwitchConfig.fromJson(jsonObject.getJSONObject(H1e40f260._se_v1("").intern())));
        } catch (Exception e) {
            final String tip = H1e40f260._se_v1("").intern() + e.getMessage();
            DebugLogger.e(H1e40f260._se_v1("").intern(), tip);
            instance.setMetaInfo(new SwitchConfig());
            instance.setDelayConfig(new DelayConfig());
        }
        return instance;
    }

    public DelayConfig getDelayConfig() {
        return delayConfig;
    }

    public void setDelayConfig(DelayConfig delayConfig) {
        this.delayConfig = delayConfig;
    }

    public void setMetaInfo(SwitchConfig config) {
        metaInfo = config;
    }

    public SwitchConfig getMetaInfo() {
        return metaInfo;
    }

    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints rawJson, delayConfig and metaInfo in that order, each through its own toString.
        return new StringBuilder(H1e40f260._se_v1("").intern())
                .append(rawJson)
                .append("")
                .append(H1e40f260._se_v1("").intern()).append(delayConfig)
                .append(H1e40f260._se_v1("").intern()).append(metaInfo)
                .append("").toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The field order here must match the Parcel constructor.
        parcel.writeString(rawJson);
        parcel.writeParcelable(delayConfig, flags);
        parcel.writeParcelable(metaInfo, flags);
    }
}
