package com.igexin.push.message;

/** Type 0, no body: sent to ask the server for a sync, and received as its heartbeat. */
public final class FeedbackMessage extends BaseMessage {

    public FeedbackMessage() {
        type = 0;
    }

    @Override
    public void parse(byte[] data) {
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
