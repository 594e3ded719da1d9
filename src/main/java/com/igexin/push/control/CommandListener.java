package com.igexin.push.control;

import com.igexin.push.message.BaseMessage;

/** Receives the server's messages and the connection's events. */
public interface CommandListener {
    void onInit();

    boolean onCommand(BaseMessage message);

    boolean onEvent(Object event);

    void onStop();
}
