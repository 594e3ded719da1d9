package com.meizu.cloud.pushsdk.notification.model.styleenum;

/**
 * The expanded layout of a notification; its code is the one a message's NotificationStyle carries.
 */
public enum InnerStyleLayout {
    EXPANDABLE_STANDARD(0),
    EXPANDABLE_TEXT(1),
    EXPANDABLE_PIC(2),
    EXPANDABLE_VIDEO(3);

    private final int code;

    InnerStyleLayout(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
