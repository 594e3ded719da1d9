/*
 * Appends every message or result it is handed to one list in arrival order, so a test can run a
 * handler and then inspect exactly what reached the app.
 */
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.ArrayList;
import java.util.List;

/** Test helper: an app callback that records what it is given. */
public class RecordingCallback implements PushMessageCallback {
    /**
     * Element types are mixed: UPSNotificationMessage for arrivals and clicks, UnvarnishedMessage
     * for pass-through messages, and the succeeded list for tag and alias results. Tests cast each
     * element by its position.
     */
    public final List<Object> received = new ArrayList<>();
    /**
     * Returned from onNotificationMessageArrived. It stays false unless a test sets it.
     */
    public boolean interceptArrival;

    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        received.add(message);
        return interceptArrival;
    }

    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        received.add(message);
    }

    @Override
    public void onTagResult(Context context, int code, List<String> succeeded, List<String> failed, String requestId) {
        // Only the succeeded list is kept, so tag and alias results look the same in received.
        received.add(succeeded);
    }

    @Override
    public void onAliasResult(Context context, int code, List<String> succeeded, List<String> failed,
            String requestId) {
        received.add(succeeded);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        received.add(message);
    }
}
