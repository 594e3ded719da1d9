package com.meizu.cloud.pushsdk.handler.intent.ad;

/**
 * Told the notification id of each advertisement notification that is handled.
 */
public interface AdvertisementCallback {

    void onAdNotification(int notifyId);
}
