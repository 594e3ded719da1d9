package com.igexin.push.message;

/** The server's answer to the connect request: one result byte. */
public final class ConnectResult extends BaseMessage {
    public int result;

    public ConnectResult() {
        type = 97;
    }

    @Override
    public void parse(byte[] data) {
        if (data != null && data.length > 0) {
            result = data[0];
        }
    }

    @Override
    public byte[] encode() {
        return new byte[]{(byte) result};
    }
}
