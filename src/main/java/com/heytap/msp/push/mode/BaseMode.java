package com.heytap.msp.push.mode;

// a message from the push service; its type tells which processor takes it
public abstract class BaseMode {
    public abstract int getType();
}
