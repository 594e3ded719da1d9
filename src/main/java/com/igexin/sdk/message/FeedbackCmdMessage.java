package com.igexin.sdk.message;

import java.io.Serializable;

/** A feedback command of the server, handed to the app in a Bundle: its three values, its time and its action code. */
public class FeedbackCmdMessage implements Serializable {
    private final String first;
    private final String second;
    private final String third;
    private final long timestamp;
    private final int action;

    public FeedbackCmdMessage(String first, String second, String third, long timestamp, int action) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.timestamp = timestamp;
        this.action = action;
    }
}
