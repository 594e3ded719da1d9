/*
 * Converts a MessageV3 to and from a JSON object that has one key per field, plus nested objects
 * for the params map and the six notification-setting types. Parsing is lenient: a missing string
 * key gives null, a missing number gives 0, and a missing nested object leaves its field null. On
 * any failure both methods log and return null instead of throwing, so every caller must handle a
 * null result.
 */
package com.meizu.cloud.pushsdk.handler;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.TimeDisplaySetting;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON form of a {@link MessageV3}: the form a message is passed between processes in,
 * and (its content keys) the form of the push server's notification message.
 */
public class MessageParser {
    private static final String TAG = "MessageParser";

    public static MessageV3 parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            MessageV3 m = new MessageV3();
            // The null fallback makes an absent key read as null, not as the empty string that
            // one-argument optString returns.
            m.taskId = o.optString("taskId", null);
            m.seqId = o.optString("seqId", null);
            m.deviceId = o.optString("deviceId", null);
            m.packageName = o.optString("packageName", null);
            m.uploadDataPackageName = o.optString("uploadDataPackageName", null);
            m.pushTimestamp = o.optString("pushTimestamp", null);
            m.title = o.optString("title", null);
            m.content = o.optString("content", null);
            // optInt gives 0 when the key is absent or not a number, and 0 is then stored as the
            // click type.
            m.clickType = o.optInt("clickType");
            m.activity = o.optString("activity", null);
            m.webUrl = o.optString("webUrl", null);
            m.uriPackageName = o.optString("uriPackageName", null);
            m.throughMessage = o.optString("throughMessage", null);
            m.notificationMessage = o.optString("notificationMessage", null);
            // An absent key gives 0 here as well.
            m.delayedReportMillis = o.optLong("delayedReportMillis");
            JSONObject params = o.optJSONObject("params");
            if (params != null) {
                m.paramsMap = new HashMap<String, String>();
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getString turns non-string values into text, so a params object {"k":1}
                    // yields the map entry "k" -> "1".
                    m.paramsMap.put(key, params.getString(key));
                }
            }
            // Each setting is built only when its key holds a JSON object; any other value, such
            // as a string, leaves the field null.
            JSONObject sub;
            if ((sub = o.optJSONObject("notificationStyle")) != null)
                m.notificationStyle = new NotificationStyle(sub);
            if ((sub = o.optJSONObject("advertisementOption")) != null)
                m.advertisementOption = new AdvertisementOption(sub);
            if ((sub = o.optJSONObject("timeDisplaySetting")) != null)
                m.timeDisplaySetting = new TimeDisplaySetting(sub);
            if ((sub = o.optJSONObject("brightRemindSetting")) != null)
                m.brightRemindSetting = new BrightRemindSetting(sub);
            if ((sub = o.optJSONObject("advanceSetting")) != null)
                m.advanceSetting = new AdvanceSetting(sub);
            if ((sub = o.optJSONObject("advanceSettingEx")) != null)
                m.advanceSettingEx = new AdvanceSettingEx(sub);
            return m;
        } catch (Exception e) {
            DebugLogger.e(TAG, "parse message error " + e.getMessage());
            return null;
        }
    }

    public static String toJsonString(MessageV3 m) {
        try {
            JSONObject o = new JSONObject();
            // org.json's put drops a key whose value is null, so null string fields are left out
            // and parse reads them back as null.
            o.put("taskId", m.taskId).put("seqId", m.seqId).put("deviceId", m.deviceId)
                    .put("packageName", m.packageName).put("uploadDataPackageName", m.uploadDataPackageName)
                    .put("pushTimestamp", m.pushTimestamp).put("title", m.title).put("content", m.content)
                    .put("clickType", m.clickType).put("activity", m.activity).put("webUrl", m.webUrl)
                    .put("uriPackageName", m.uriPackageName).put("throughMessage", m.throughMessage)
                    .put("notificationMessage", m.notificationMessage).put("delayedReportMillis", m.delayedReportMillis);
            // The map is written as a nested object under "params", the same key that parse reads.
            if (m.paramsMap != null)
                o.put("params", new JSONObject(m.paramsMap));
            if (m.notificationStyle != null)
                o.put("notificationStyle", m.notificationStyle.toJson());
            if (m.advertisementOption != null)
                o.put("advertisementOption", m.advertisementOption.toJson());
            if (m.timeDisplaySetting != null)
                o.put("timeDisplaySetting", m.timeDisplaySetting.toJson());
            if (m.brightRemindSetting != null)
                o.put("brightRemindSetting", m.brightRemindSetting.toJson());
            if (m.advanceSetting != null)
                o.put("advanceSetting", m.advanceSetting.toJson());
            if (m.advanceSettingEx != null)
                o.put("advanceSettingEx", m.advanceSettingEx.toJson());
            return o.toString();
        } catch (JSONException e) {
            DebugLogger.e(TAG, "message to json error " + e.getMessage());
            return null;
        }
    }
}
