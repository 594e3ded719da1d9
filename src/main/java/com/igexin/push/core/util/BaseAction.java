package com.igexin.push.core.util;

/** The handler of one server message type: {@link #handle(Object)} takes the decoded message. */
public class BaseAction {

    public void init() {
    }

    /** Returns true when the message was handled. */
    public boolean handle(Object message) {
        return false;
    }

    public boolean isAsync() {
        return false;
    }

    public void release() {
    }
}
