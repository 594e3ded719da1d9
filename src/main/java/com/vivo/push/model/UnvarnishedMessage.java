/*
 * A pass-through message parsed from JSON with targetType, targetContent and message keys, which
 * unpackToJson writes back under the same keys.
 */
package com.vivo.push.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 透传消息：应用自行处理的消息内容
 */
public final class UnvarnishedMessage {
    private static final String KEY_TARGET_TYPE = "targetType";
    private static final String KEY_TARGET_CONTENT = "targetContent";
    private static final String KEY_MESSAGE = "message";

    private long msgId;
    private int targetType;
    private String tragetContent;
    private String message;

    /**
     * A string that is not a JSON object is kept whole as the message, leaving targetType 0 and
     * tragetContent null. Missing keys give 0 or null.
     */
    public UnvarnishedMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.targetType = object.optInt(KEY_TARGET_TYPE);
            this.tragetContent = object.optString(KEY_TARGET_CONTENT, null);
            this.message = object.optString(KEY_MESSAGE, null);
        } catch (JSONException e) {
            // A null json also lands here, because JSONObject(null) throws JSONException, so
            // message ends up null.
            this.message = json;
        }
    }

    /**
     * msgId is not written, so it does not survive a round trip through the JSON constructor.
     * org.json removes a key when given a null value, so null fields are simply absent from the
     * output.
     */
    public final String unpackToJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_TARGET_TYPE, this.targetType);
            object.put(KEY_TARGET_CONTENT, this.tragetContent);
            object.put(KEY_MESSAGE, this.message);
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }

    /**
     * msgId is not part of the JSON, so it stays 0 until this is called.
     */
    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final int getTargetType() {
        return this.targetType;
    }

    public final String getTragetContent() {
        return this.tragetContent;
    }

    public final String getMessage() {
        return this.message;
    }
}
