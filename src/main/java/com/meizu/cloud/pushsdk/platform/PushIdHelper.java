package com.meizu.cloud.pushsdk.platform;

/**
 * Push ids start with the device id, which DeviceIdentifier builds in upper case.
 */
public class PushIdHelper {

    public static String convert(String pushId) {
        return pushId == null ? null : pushId.toUpperCase();
    }
}
