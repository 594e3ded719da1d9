/*
 * Immutable notification handed to app callbacks. Only the jump type, jump content and params have
 * getters; id, title and content show up only in toString.
 */
package com.vivo.push.model;

import java.util.Map;

/**
 * 交给应用的通知消息
 */
public final class UPSNotificationMessage {
    private final long msgId;
    private final String title;
    private final String content;
    private final int skipType;
    private final String skipContent;
    private final Map<String, String> params;

    public UPSNotificationMessage(long msgId, String title, String content, int skipType,
            String skipContent, Map<String, String> params) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.skipType = skipType;
        this.skipContent = skipContent;
        // The map is stored as given, so later changes to it by the caller are visible through
        // getParams.
        this.params = params;
    }

    public final int getSkipType() {
        return this.skipType;
    }

    public final String getSkipContent() {
        return this.skipContent;
    }

    public final Map<String, String> getParams() {
        return this.params;
    }

    /**
     * Leaves out skipContent and params; PushReceiver logs messages through this method.
     */
    public final String toString() {
        return "UPSNotificationMessage{msgId=" + this.msgId + ", title=" + this.title
                + ", content=" + this.content + ", skipType=" + this.skipType + "}";
    }
}
