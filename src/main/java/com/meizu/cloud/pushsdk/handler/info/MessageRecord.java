/*
 * Wraps one MessageV3 together with a state, a token and a retry count, and passes the bundle
 * across process boundaries as a Parcelable. The message is fixed at construction, and the other
 * three values are set afterwards through setters. The Parcel constructor and writeToParcel share
 * the order message, token, state, retryCount, and both must change together.
 */
package com.meizu.cloud.pushsdk.handler.info;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageRecord implements Parcelable {

    private MessageV3 message;
    private int state;
    private String token;
    private int retryCount;

    public MessageRecord(Parcel in) {
        // Passes MessageV3's class loader so the nested parcelable's creator can be resolved when
        // it is unparceled.
        message = in.readParcelable(MessageV3.class.getClassLoader());
        token = in.readString();
        state = in.readInt();
        retryCount = in.readInt();
    }

    /**
     * Only the message is set here: state and retryCount start at 0 and token is null until their
     * setters are called.
     */
    public MessageRecord(MessageV3 messageV3) {
        message = messageV3;
    }

    public MessageV3 getMessage() {
        return message;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getState() {
        return state;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public static final Creator<MessageRecord> CREATOR = new Creator<MessageRecord>() {
        @Override
        public MessageRecord createFromParcel(Parcel in) {
            return new MessageRecord(in);
        }

        @Override
        public MessageRecord[] newArray(int size) {
            return new MessageRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Appends the message through its own toString; a token that was never set prints as
        // "null".
        return new StringBuilder(H1e40f260._se_v1("").intern())
                .append(message)
                .append(H1e40f260._se_v1("").intern()).append(token).append("")
                .append(H1e40f260._se_v1("").intern()).append(state).append("")
                .append(H1e40f260._se_v1("").intern()).append(retryCount).append("")
                .toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The nested message is written with the caller's flags, then the three plain fields,
        // matching the read order above.
        parcel.writeParcelable(message, flags);
        parcel.writeString(token);
        parcel.writeInt(state);
        parcel.writeInt(retryCount);
    }
}
