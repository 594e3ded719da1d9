package com.igexin.push.message;

/** Type 37: a notice from the server; its body is kept as received. */
public final class NotifyMessage extends BaseMessage {
    public byte[] data;

    public NotifyMessage() {
        type = 37;
    }

    @Override
    public void parse(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] encode() {
        return data == null ? new byte[0] : data;
    }
}
