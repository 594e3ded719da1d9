package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

/**
 * The message the app's MessageHandler receives: the message's own parameters as a JSON string.
 */
public class MzPushMessage {
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 messageV3) {
        MzPushMessage message = new MzPushMessage();
        message.selfDefineContentString = messageV3.getParamsMap() != null
                ? new JSONObject(messageV3.getParamsMap()).toString() : "";
        return message;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
