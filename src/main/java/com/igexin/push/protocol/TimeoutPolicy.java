package com.igexin.push.protocol;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.kit.net.impl.socket.SocketConnectionTask;

/** When a sent request's answer is overdue: {@code timeout} seconds after it was written. */
public class TimeoutPolicy {

    private static long deadline(SocketConnectionTask task) {
        return task.sentAt + task.timeout * 1000L;
    }

    public boolean isTimedOut(long now, SocketConnectionTask task) {
        return now >= deadline(task);
    }

    /** Milliseconds left until the deadline. */
    public long remaining(long now, SocketConnectionTask task) {
        return deadline(task) - now;
    }

    public void onTimeout() {
        LogUtil.log("request timed out");
    }
}
