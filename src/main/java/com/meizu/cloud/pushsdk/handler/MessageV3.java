/*
 * Mutable holder for a push message's fields, which are package-private so MessageParser can fill
 * them directly. Both static factories start from the JSON parsed by MessageParser and fall back
 * to an empty message when parsing fails. They then overwrite the identity fields taken from the
 * intent, so those argument values win over the same keys in the JSON. The Parcel form is one
 * string, written by toJsonString and parsed back by createFromParcel. There are getters for every
 * field but setters for only a few.
 */
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.TimeDisplaySetting;

import java.util.Map;

/**
 * A push message as the handlers see it: where it came from (task, device, sequence ids, packages, time)
 * and what it shows (title, content, click action and the notification settings of its JSON).
 * Its Parcel form is the JSON of {@link MessageParser}.
 */
public class MessageV3 implements Parcelable {
    /**
     * Package-private so MessageParser and the factories can assign fields without setters.
     */
    String taskId;
    String seqId;
    String deviceId;
    String packageName;
    String uploadDataPackageName;
    String pushTimestamp;
    String title;
    String content;
    /**
     * Stays 0 when the JSON has no clickType.
     */
    int clickType;
    String activity;
    String webUrl;
    String uriPackageName;
    String throughMessage;
    String notificationMessage;
    /**
     * Stays null unless the JSON held a params object.
     */
    Map<String, String> paramsMap;
    long delayedReportMillis;
    NotificationStyle notificationStyle;
    AdvertisementOption advertisementOption;
    TimeDisplaySetting timeDisplaySetting;
    BrightRemindSetting brightRemindSetting;
    AdvanceSetting advanceSetting;
    AdvanceSettingEx advanceSettingEx;

    public MessageV3() {
    }

    /** Builds a message from the notification JSON {@code json} and the intent's fields. */
    public static MessageV3 parse(String packageName, String uploadDataPackageName, String pushTimestamp,
                                  String deviceId, String taskId, String seqId, String json,
                                  boolean whiteList, long delayedReportMillis) {
        // On malformed JSON this is null and an empty message is used instead. For input "not
        // json", the result has a null title and content and clickType 0, but carries the package,
        // time and id arguments.
        MessageV3 message = MessageParser.parse(json);
        if (message == null) {
            message = new MessageV3();
        }
        message.packageName = packageName;
        message.uploadDataPackageName = uploadDataPackageName;
        message.pushTimestamp = pushTimestamp;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.seqId = seqId;
        // The raw JSON is kept whole and replaces any notificationMessage key found inside it.
        message.notificationMessage = json;
        message.delayedReportMillis = delayedReportMillis;
        return message;
    }

    /** Builds a message from the serialized form the push service puts in a click intent. */
    public static MessageV3 parse(String uploadDataPackageName, String deviceId, String taskId,
                                  MPushMessage pushMessage) {
        // Only the upload package, device id and task id are overwritten here; packageName, seqId
        // and pushTimestamp keep whatever the message JSON held.
        MessageV3 message = MessageParser.parse(pushMessage.getMessage());
        if (message == null) {
            message = new MessageV3();
        }
        message.uploadDataPackageName = uploadDataPackageName;
        message.deviceId = deviceId;
        message.taskId = taskId;
        return message;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUploadDataPackageName() {
        return uploadDataPackageName;
    }

    public void setUploadDataPackageName(String uploadDataPackageName) {
        this.uploadDataPackageName = uploadDataPackageName;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public void setPushTimestamp(String pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

    public String getThroughMessage() {
        return throughMessage;
    }

    public void setThroughMessage(String throughMessage) {
        this.throughMessage = throughMessage;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getClickType() {
        return clickType;
    }

    public String getActivity() {
        return activity;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getUriPackageName() {
        return uriPackageName;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public long getDelayedReportMillis() {
        return delayedReportMillis;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }

    public AdvertisementOption getAdvertisementOption() {
        return advertisementOption;
    }

    public TimeDisplaySetting getTimeDisplaySetting() {
        return timeDisplaySetting;
    }

    public BrightRemindSetting getBrightRemindSetting() {
        return brightRemindSetting;
    }

    public AdvanceSetting getAdvanceSetting() {
        return advanceSetting;
    }

    public AdvanceSettingEx getAdvanceSettingEx() {
        return advanceSettingEx;
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            // Returns null when the string does not parse, so getParcelableExtra on such an intent
            // also yields null.
            return MessageParser.parse(in.readString());
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If toJsonString fails, null is written, and reading it back gives a null message because
        // parse turns every failure into null.
        dest.writeString(MessageParser.toJsonString(this));
    }
}
