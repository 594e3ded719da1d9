package com.meizu.cloud.pushsdk.notification.model.styleenum;

/**
 * The base look of a notification; its code is the one a message's NotificationStyle carries.
 */
public enum BaseStyleModel {
    FLYME(0),
    PURE_PICTURE(1),
    ANDROID(2);

    private final int code;

    BaseStyleModel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
