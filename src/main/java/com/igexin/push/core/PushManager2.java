package com.igexin.push.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
        Intent intent = newIntent().putExtra("kind", kind);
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

    /** A broadcast to the app's package. */
    public static Intent newIntent() {
        return new Intent(ACTION).setPackage(PushConfig.context.getPackageName());
    }

    /** Hands a message for the app (a bundle of its own extras) to the app. */
    public void dispatch(Bundle bundle) {
        if (PushConfig.context != null) {
            PushConfig.context.sendBroadcast(newIntent().putExtra("kind", "bundle").putExtras(bundle));
        }
    }

    /** The server's command to bind an alias to this client. */
    public void bindAlias(String alias, String id) {
        send("bindAlias", alias, id);
    }

    /** The server's command to unbind an alias from this client. */
    public void unbindAlias(String alias, String id) {
        send("unbindAlias", alias, id);
    }
}
