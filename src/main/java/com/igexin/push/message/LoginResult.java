package com.igexin.push.message;

/** The server's answer to the login request: one result byte. */
public final class LoginResult extends BaseMessage {
    public int result;

    public LoginResult() {
        type = 20;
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
