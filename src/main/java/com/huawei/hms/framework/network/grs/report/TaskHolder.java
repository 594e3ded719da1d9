package com.huawei.hms.framework.network.grs.report;

import com.huawei.hms.framework.network.grs.request.GrsResponse;

import java.util.concurrent.Future;

/**
 * A GRS query in flight, shared by the callers asking for the same parameters.
 */
public class TaskHolder {

    private final Future<GrsResponse> future;

    public TaskHolder(Future<GrsResponse> future) {
        this.future = future;
    }

    /**
     * @return true while the query is still running
     */
    public boolean isValid() {
        return !future.isDone();
    }

    public Future<GrsResponse> getFuture() {
        return future;
    }
}
