/*
 * Converts an InsideNotificationItem to a JSON string and back, and builds the
 * UPSNotificationMessage handed to the app. toJson and fromJson use the same key names, so an item
 * written by one can be read back by the other. Both return null instead of throwing when the JSON
 * cannot be built or parsed, and log the cause under TAG.
 */
package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 通知内容与 JSON、与应用看到的消息之间的转换
 */
public final class NotificationConverter {
    private static final String TAG = "NotificationConverter";

    private NotificationConverter() {
    }

    /**
     * Copies only id, title, content, skip type, skip content and params; icon and picture fields
     * are not carried over.
     */
    public static UPSNotificationMessage toUpsMessage(InsideNotificationItem item) {
        return new UPSNotificationMessage(item.getMsgId(), item.getTitle(), item.getContent(),
                item.getSkipType(), item.getSkipContent(), item.getParams());
    }

    /**
     * A null item gives null, not the string of an empty object.
     */
    public static String toJson(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("targetType", item.getTargetType());
            // The key is spelled targetContent even though the getter is not, and fromJson reads
            // the same key.
            object.put("targetContent", item.getTragetContent());
            object.put("title", item.getTitle());
            object.put("content", item.getContent());
            object.put("skipType", item.getSkipType());
            object.put("skipContent", item.getSkipContent());
            object.put("iconUrl", item.getIconUrl());
            object.put("coverUrl", item.getCoverUrl());
            object.put("purePicUrl", item.getPurePicUrl());
            object.put("showBigPicOnMobileNet", item.isShowBigPicOnMobileNet());
            // The params key is left out when there are no params, and fromJson then leaves the
            // item's params unset.
            if (item.getParams() != null) {
                object.put("params", new JSONObject(item.getParams()));
            }
            return object.toString();
        } catch (JSONException e) {
            Logger2.error(TAG, "toJson", e);
            return null;
        }
    }

    public static InsideNotificationItem fromJson(String json) {
        try {
            // Malformed text raises JSONException, which is caught below and turns into a null
            // result.
            JSONObject object = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem();
            // Integer keys that are missing read as 0, and optBoolean below reads a missing flag
            // as false.
            item.setTargetType(object.optInt("targetType"));
            // A null fallback makes missing string fields come back as null rather than an empty
            // string.
            item.setTragetContent(object.optString("targetContent", null));
            item.setTitle(object.optString("title", null));
            item.setContent(object.optString("content", null));
            item.setSkipType(object.optInt("skipType"));
            item.setSkipContent(object.optString("skipContent", null));
            item.setIconUrl(object.optString("iconUrl", null));
            item.setCoverUrl(object.optString("coverUrl", null));
            item.setPurePicUrl(object.optString("purePicUrl", null));
            item.setShowBigPicOnMobileNet(object.optBoolean("showBigPicOnMobileNet"));
            JSONObject params = object.optJSONObject("params");
            if (params != null) {
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString accepts non-string values as their text, so a params value of 5
                    // becomes "5".
                    map.put(key, params.getString(key));
                }
                item.setParams(map);
            }
            return item;
        } catch (JSONException e) {
            Logger2.error(TAG, "fromJson", e);
            return null;
        }
    }
}
