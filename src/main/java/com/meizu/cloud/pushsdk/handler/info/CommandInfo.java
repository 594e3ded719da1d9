/*
 * Parcelable holder for a command result: a PushMessage built from app id, app key and content,
 * the target package name, and an integer code read from a JSON message. The JSON constructor and
 * the Parcel constructor fill the same three fields. writeToParcel writes them in the order info,
 * package name, code, and the Parcel constructor must read them back in that order. CREATOR's
 * ParcelCreator rebuilds instances through the Parcel constructor.
 */
package com.meizu.cloud.pushsdk.handler.info;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandInfo implements Parcelable
{
    public static final Creator<CommandInfo> CREATOR =
            new ParcelCreator();

    private PushMessage info;

    private String packageName;
    private int code;

    public CommandInfo(Parcel parcel) {
        // Passes PushMessage's class loader so the nested parcelable can be created; the read
        // order must match writeToParcel.
        this.info = (PushMessage) parcel.readParcelable(PushMessage.class.getClassLoader());
        this.packageName = parcel.readString();
        this.code = parcel.readInt();
    }

    /**
     * code stays 0 when the JSON has no key for it, holds null there, or fails to parse. A
     * JSONException is logged instead of thrown, and info is still built afterwards.
     */
    public CommandInfo(String jsonMessage, String packageName, String appId, String appKey, String content) {
        String key = H1e40f260._se_v1("").intern();
        this.packageName = packageName;
        try {
            JSONObject jsonObject = new JSONObject(jsonMessage);
            if(!jsonObject.isNull(key))
                this.code = jsonObject.getInt(key);
        } catch (JSONException e) {
            String prefix = H1e40f260._se_v1("").intern();
            String msg = prefix + e.getMessage();
            DebugLogger.e(H1e40f260._se_v1("").intern(), msg);
        }
        this.info = new PushMessage(appId, appKey, content);
    }

    public PushMessage getInfo() {
        return this.info;
    }

    public int getCode() {
        return this.code;
    }

    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        String components = H1e40f260._se_v1("").intern() + this.info + H1e40f260._se_v1("").intern() + this.packageName + "" + H1e40f260._se_v1("").intern() + this.code + "";
        return components;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here is what the Parcel constructor expects: info, package name, then
        // code.
        parcel.writeParcelable(this.info, flags);
        parcel.writeString(this.packageName);
        parcel.writeInt(this.code);
    }

    static class ParcelCreator implements Creator<CommandInfo> {

        @Override
        public CommandInfo createFromParcel(Parcel parcel) {
            return new CommandInfo(parcel);
        }

        @Override
        public CommandInfo[] newArray(int size) {
            return new CommandInfo[size];
        }
    }
}
