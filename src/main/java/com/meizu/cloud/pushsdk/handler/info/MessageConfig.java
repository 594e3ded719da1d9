/*
 * Holds a message's settings (a priority, an enabled flag and a tag list) with a PushMessage
 * action and the original JSON text, and carries them between Android components as a Parcelable.
 * The string constructor reads the settings from JSON. CREATOR and the Parcel constructor rebuild
 * an instance from what writeToParcel wrote, so both sides must keep the same field order:
 * priority, enabled byte, tag list, action, raw JSON.
 */
package com.meizu.cloud.pushsdk.handler.info;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageConfig implements Parcelable {
    /**
     * Used by the Android Parcel machinery to rebuild instances; each slot of an array from
     * newArray starts as null.
     */
    public static final Creator<MessageConfig> CREATOR = new Creator<MessageConfig>() {
        @Override
        public MessageConfig createFromParcel(Parcel in) {
            return new MessageConfig(in);
        }

        @Override
        public MessageConfig[] newArray(int size) {
            return new MessageConfig[size];
        }
    };
    private int priority;
    private boolean enabled;
    private List<String> tags;
    private PushMessage action;
    private String rawJson;

    /**
     * Reads fields in the order writeToParcel writes them; changing one side without the other
     * shifts every later field.
     */
    public MessageConfig(Parcel in) {
        priority = in.readInt();
        enabled = in.readByte() != 0;
        tags = in.createStringArrayList();
        // PushMessage's class loader is passed so the nested Parcelable's class can be resolved
        // while reading.
        action = in.readParcelable(PushMessage.class
                .getClassLoader());
        rawJson = in.readString();
    }

    /**
     * Fields that are missing or null in the JSON keep their Java defaults: priority 0, enabled
     * false and tags null. If data is not valid JSON or a value has the wrong type, the error is
     * logged and parsing stops there. rawJson is already set by then, and action is still built
     * afterwards.
     */
    public MessageConfig(String data, String filter, String param, String messageValue) {
        final String tagsKey = H1e40f260._se_v1("").intern();
        final String enabledKey = H1e40f260._se_v1("").intern();
        final String priorityKey = H1e40f260._se_v1("").intern();
        rawJson = data;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject
                    .isNull(priorityKey)) {
                priority = jsonObject
                        .getInt(priorityKey);
            }
            if (!jsonObject
                    .isNull(enabledKey)) {
                enabled = jsonObject
                        .getBoolean(enabledKey);
            }
            if (!jsonObject
                    .isNull(tagsKey)) {
                JSONArray tagArray = jsonObject
                        .getJSONArray(tagsKey);
                // tags stays null, not empty, when the key is absent, so callers of getTags must
                // handle null.
                tags = new ArrayList<String>();
                for (int i = 0; i < tagArray.length(); i++)
                    tags.add(tagArray.getString(i));
            }
        } catch (JSONException e) {
            String message = H1e40f260._se_v1("").intern()
                    + e
                    .getMessage();
            DebugLogger
                    .e(H1e40f260._se_v1("").intern(),
                            message);
        }
        action = new PushMessage(filter, param, messageValue);
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getTags() {
        return tags;
    }

    public PushMessage getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return H1e40f260._se_v1("").intern()
                + priority + H1e40f260._se_v1("").intern()
                + enabled + H1e40f260._se_v1("").intern()
                + tags + H1e40f260._se_v1("").intern()
                + action + H1e40f260._se_v1("").intern()
                + rawJson + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);
        // Written as 1 or 0 so that the Parcel constructor's nonzero test restores the boolean.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeStringList(tags);
        dest.writeParcelable(action, flags);
        dest.writeString(rawJson);
    }
}
