package com.huawei.hms.push.task;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.internal.ResponseErrorCode;

import unnamed.TaskCompletionSource;

/**
 * A push API call with no result value: the push core answers it and {@link #doExecute} completes its task.
 */
public abstract class BaseVoidTask {
    protected final String packageName;
    protected final String appId;
    protected final String aaid;

    public BaseVoidTask(String packageName, String appId, String aaid) {
        this.packageName = packageName;
        this.appId = appId;
        this.aaid = aaid;
    }

    /**
     * @return the name of the API this task calls, as it is reported
     */
    public String getUri() {
        return getClass().getSimpleName();
    }

    /**
     * Completes the task from the push core's answer.
     */
    public abstract void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String body,
        TaskCompletionSource<Void> taskCompletionSource);

    /**
     * @return the API level of the push core this task needs
     */
    public abstract int getApiLevel();

    /**
     * @return the lowest push core version this task runs on
     */
    public abstract int getMinApkVersion();
}
