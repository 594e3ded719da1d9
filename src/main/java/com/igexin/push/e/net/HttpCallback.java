package com.igexin.push.e.net;

/** A request of the HTTP tasks: its url, its body (none: GET) and what is done with the answer. */
public abstract class HttpCallback {
    /** Signed answers are checked (and decrypted) before they are handed on. */
    public static boolean signatureCheck;
    public String url;
    public byte[] payload;
    /** The exchange is encrypted (an image download is not). */
    public boolean encrypted = true;
    /** The answer was handled. */
    public boolean success;

    public HttpCallback(String url) {
        this.url = url;
    }

    public int getType() {
        return 0;
    }

    public abstract void onResult(byte[] data);

    /** The request failed on its last try. */
    public void onError(Exception e) {
    }
}
