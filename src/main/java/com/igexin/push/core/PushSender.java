package com.igexin.push.core;

import com.igexin.push.message.PublishMessage;
import com.igexin.push.util.ConnectivityUtils;

import org.json.JSONObject;

/** Sends what the app asks the server for (quota'd by the caller) and keeps its silent hours. */
public final class PushSender {

    private PushSender() {
    }

    /** Before an app command: the network state is read again. */
    public static void prepare() {
        PushConfig.networkAvailable = ConnectivityUtils.isNetworkAvailable();
    }

    /** Asks the server to send the task's data (a message when {@code message}; online only when {@code online}). */
    public static int send(String taskId, String dataId, boolean message, boolean online) {
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("taskid", taskId).put("dataid", dataId).put("message", message).put("online", online)
                    .put("cid", PushConfig.clientId).put("time", now);
        } catch (Exception ignored) {
        }
        return PushCore.Holder.getInstance().connectionController.a("send-" + PushConfig.clientId,
                publish(json.toString(), now), false);
    }

    /** A publish of the client's JSON text (UTF-8). */
    public static PublishMessage publish(String payload, long now) {
        PublishMessage publish = new PublishMessage();
        publish.flags = 128;
        publish.charset = "UTF-8";
        publish.messageId = (int) now;
        publish.destination = "";
        publish.payload = payload;
        publish.info = PushConfig.clientId;
        return publish;
    }

    /** No connection from hour {@code start} until hour {@code end}. */
    public static void setSilentHours(int start, int end) {
        PushConfig.silentStart = start;
        PushConfig.silentEnd = end;
    }
}
