/*
 * Describes a named switch (a value, an enabled flag, and extra and url strings) that can be read
 * from JSON and passed between Android components as a Parcelable. fromJson fills only name, value
 * and enabled. extra and url are set only through their setters, but they still travel through the
 * parcel. writeToParcel and the Parcel constructor must keep the same field order: name, value,
 * enabled byte, extra, url.
 */
package com.meizu.cloud.pushsdk.handler.info;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig implements Parcelable {
    public static final Creator<SwitchConfig> CREATOR = new Creator<SwitchConfig>() {
        @Override
        public SwitchConfig createFromParcel(Parcel in) {
            return new SwitchConfig(in);
        }

        @Override
        public SwitchConfig[] newArray(int size) {
            return new SwitchConfig[size];
        }
    };
    private String name;
    private String value;
    /**
     * Stays false unless fromJson or setEnabled changes it.
     */
    private boolean enabled = false;
    private String extra;
    private String url;

    public SwitchConfig() {
    }

    /**
     * Reads in the order writeToParcel writes. The enabled flag is a single byte, and any nonzero
     * value reads as true.
     */
    public SwitchConfig(Parcel in) {
        name = in.readString();
        value = in.readString();
        enabled = in.readByte() != 0;
        extra = in.readString();
        url = in.readString();
    }

    /**
     * A null data object or a JSON error is logged rather than thrown. The instance is still
     * returned, holding whatever fields were set before that point, with enabled false by default.
     */
    public static SwitchConfig fromJson(JSONObject data) {
        final String enabledKey = H1e40f260._se_v1("").intern();
        final String valueKey = H1e40f260._se_v1("").intern();
        final String nameKey = H1e40f260._se_v1("").intern();
        SwitchConfig switchConfig = new SwitchConfig();
        final String tag = H1e40f260._se_v1("").intern();
        try {
            if (data != null) {
                if (!data
                        .isNull(nameKey)) {
                    switchConfig.setName(data
                            .getString(nameKey));
                }
                if (!data
                        .isNull(valueKey)) {
                    switchConfig.setValue(data
                            .getString(valueKey));
                }
                if (!data
                        .isNull(enabledKey)) {
                    // enabled becomes true only when the stored integer is 0: a stored 0 gives
                    // true and a stored 1 gives false. A value that is not numeric throws
                    // JSONException, which stops parsing and leaves enabled unchanged.
                    switchConfig.setEnabled(data
                            .getInt(enabledKey) == 0);
                }
            } else {
                DebugLogger.e(
                        tag,
                        H1e40f260._se_v1("").intern());
            }
        } catch (JSONException e) {
            DebugLogger.e(
                    tag,
                    H1e40f260._se_v1("").intern()
                            + e.getMessage());
        }
        return switchConfig;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getExtra() {
        return extra;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return H1e40f260._se_v1("").intern()
                + name + ""
                + H1e40f260._se_v1("").intern()
                + value + ""
                + H1e40f260._se_v1("").intern()
                + enabled + H1e40f260._se_v1("").intern()
                + extra + ""
                + H1e40f260._se_v1("").intern() + url
                + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        // Written as 1 or 0 so that the Parcel constructor's nonzero test restores the boolean.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(extra);
        dest.writeString(url);
    }
}
