package com.igexin.push.core;

import android.content.Context;
import android.content.Intent;

/** The core's side towards the app: its state and the results of its requests, as broadcasts to the app's package. */
public final class PushManager2 {
    /** The action of the SDK's broadcasts to the app; the extra {@code kind} tells them apart. */
    public static final String ACTION = "com.igexin.sdk.action.CORE";
    private static final PushManager2 INSTANCE = new PushManager2();

    private PushManager2() {
    }

    public static PushManager2 getInstance() {
        return INSTANCE;
    }

    private static void send(String kind, String... values) {
        Context context = PushConfig.context;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName()).putExtra("kind", kind);
        intent.putExtra("values", values);
        context.sendBroadcast(intent);
    }

    /** The core went offline (logged out or disconnected). */
    public void pause() {
        send("offline");
    }

    /** The core is online again. */
    public void refresh() {
        send("online");
    }

    /** The result of a send the app asked for. */
    public void sendBroadcast(String id, String code) {
        send("send", id, code);
    }

    /** The result of a message the app asked to send. */
    public void sendMessage(String id, String code) {
        send("message", id, code);
    }

    public void sendResult(String id, String code) {
        send("result", id, code);
    }

    public void dispatch(String intent, String action, String param, String key) {
        send("dispatch", intent, action, param, key);
    }
}
