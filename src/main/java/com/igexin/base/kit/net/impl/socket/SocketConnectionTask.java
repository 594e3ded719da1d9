package com.igexin.base.kit.net.impl.socket;

import com.igexin.b.a.socket.ConnectionManager;
import com.igexin.base.kit.net.ConnectionTask;
import com.igexin.base.kit.net.TaskQueue;
import com.igexin.push.protocol.TimeoutPolicy;

/** Sends its data over the socket connection; when a timeout is set, its answer is awaited. */
public class SocketConnectionTask extends ConnectionTask {
    public Object data;
    /** Seconds to wait for the answer; 0 waits for none. */
    public int timeout;
    public long sentAt;
    public TimeoutPolicy policy;

    /** The codec is the connection's: ConnectionManager's writer encodes with it. */
    public SocketConnectionTask(String address, TaskQueue codec) {
        super(address);
    }

    @Override
    public void process() {
        ConnectionManager.getInstance().a(this);
    }
}
