package com.getui.gtc.base.http;

/**
 * An HTTP response's body (an error status fails the call before a response is made).
 */
public final class Response {

    private final byte[] body;

    Response(byte[] body) {
        this.body = body;
    }

    public ResponseBody body() {
        return new ResponseBody(body);
    }

    public byte[] getBody() {
        return body;
    }
}
