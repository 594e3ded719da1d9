package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

/**
 * The message the app's MessageHandler receives: title, content, task id and the
 * message's own parameters as a JSON string.
 */
public class MzPushMessage {
    private String title;
    private String content;
    private String taskId;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 messageV3) {
        MzPushMessage message = new MzPushMessage();
        message.title = messageV3.getTitle();
        message.content = messageV3.getContent();
        message.taskId = messageV3.getTaskId();
        message.selfDefineContentString = messageV3.getParamsMap() != null
                ? new JSONObject(messageV3.getParamsMap()).toString() : "";
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
