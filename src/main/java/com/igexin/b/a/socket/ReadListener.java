package com.igexin.b.a.socket;

/** Told when the socket's read loop ends. */
public interface ReadListener {

    void onFinish();

    void onError(Exception e);
}
