package com.igexin.push.core;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import apkmanager.stringen.v1.H1e40f260;

/**
 * The SDK's log Service: a client registers with what=1 (its Messenger in replyTo) and is answered
 * with what=2, whose data carries log text under the key LogServiceClient reads.
 */
public class LogService extends Service {

    private Messenger client;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1 && message.replyTo != null) {
                client = message.replyTo;
                send("log service bound: " + getPackageName());
            }
        }
    });

    private void send(String text) {
        Message reply = Message.obtain(null, 2);
        Bundle data = new Bundle();
        data.putString(H1e40f260._se_v1("").intern(), text);
        reply.setData(data);
        try {
            client.send(reply);
        } catch (RemoteException e) {
            client = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
