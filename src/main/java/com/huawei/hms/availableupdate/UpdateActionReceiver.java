/*
 * Turns broadcasts into Handler messages. Three action strings map to message.what 101, 102 and
 * 103, with the intent's extras Bundle as obj. Action and extras are read through IntentWrapper
 * rather than the raw Intent. A null intent, any other action, or missing extras means no message
 * is sent. Messages are delivered on the handler's looper thread, not inside onReceive.
 */
package com.huawei.hms.availableupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.intent.wrapper.IntentWrapper;

public class UpdateActionReceiver extends BroadcastReceiver {
    /**
     * Set only by the constructor, and receives every forwarded message.
     */
    public Handler handler;

    public UpdateActionReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            IntentWrapper safeIntent = IntentWrapper.wrap(intent);
            String action = safeIntent.getAction();
            if (H1e40f260._se_v1("").intern().equals(action)) {
                Bundle extras = safeIntent.getExtras();
                // Because extras are required, the handler always gets a non-null Bundle in obj
                // for these codes.
                if (extras != null) {
                    Message message = new Message();
                    message.what = 101;
                    message.obj = extras;
                    // sendMessage only queues the message, so onReceive returns without waiting
                    // for it to be handled.
                    this.handler.sendMessage(message);
                }
            } else if (H1e40f260._se_v1("").intern().equals(action)) {
                Bundle extras = safeIntent.getExtras();
                if (extras != null) {
                    Message message = new Message();
                    message.what = 102;
                    message.obj = extras;
                    this.handler.sendMessage(message);
                }
            } else if (H1e40f260._se_v1("").intern().equals(action)) {
                Bundle extras = safeIntent.getExtras();
                if (extras != null) {
                    Message message = new Message();
                    message.what = 103;
                    message.obj = extras;
                    this.handler.sendMessage(message);
                }
            }
        }
    }
}
