package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/**
 * What a handler does with a notification message: show it, or act on its click.
 */
public interface NotificationCallback {

    void show(MessageV3 messageV3);

    void onMessageClicked(MessageV3 messageV3);
}
