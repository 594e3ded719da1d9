package com.igexin.base.kit.net;

import com.igexin.base.core.task.Task;

/** A task bound for a server address. */
public abstract class ConnectionTask extends Task {
    public final String address;

    protected ConnectionTask(String address) {
        this.address = address;
    }
}
