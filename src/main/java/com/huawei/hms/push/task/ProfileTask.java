/*
 * Turns the response code of a profile request into the task's outcome. Code 0 completes it with a
 * null result. Any other code fails it, either with the known ErrorEnum exception or, when the
 * code maps to ERROR_UNKNOWN, with an ApiException that keeps the raw code and reason. On both
 * paths the exit is reported through PushBiUtil after the task completes. The task declares API
 * level 2 and a minimum APK version of 50004300.
 */
package com.huawei.hms.push.task;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import unnamed.TaskCompletionSource;

public class ProfileTask extends BaseVoidTask {
    /**
     * The package name, app id and aaid are handed unchanged to BaseVoidTask.
     */
    public ProfileTask(String packageName, String appId, String aaid) {
        super(packageName, appId, aaid);
    }

    @Override
    public void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String projectId,
        TaskCompletionSource<Void> taskCompletionSource) {
        String tag = H1e40f260._se_v1("").intern();
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(tag, H1e40f260._se_v1("").intern());
            taskCompletionSource.setResult(null);
        } else {
            HMSLog.e(tag,
                H1e40f260._se_v1("").intern() + responseErrorCode.getErrorCode());
            ErrorEnum resultCode = ErrorEnum.fromCode(responseErrorCode.getErrorCode());
            // ERROR_UNKNOWN means the code has no specific mapping, so the fallback keeps the
            // server's own code and reason instead of a generic error.
            if (resultCode != ErrorEnum.ERROR_UNKNOWN) {
                taskCompletionSource.setException(resultCode.toApiException());
            } else {
                taskCompletionSource.setException(new ApiException(
                    new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            }
        }
        // This runs after either branch, so every result, success or failure, is reported.
        PushBiUtil.reportExit(pushClient.getContext(), getUri(), responseErrorCode);
    }

    @Override
    public int getApiLevel() {
        return 2;
    }

    @Override
    public int getMinApkVersion() {
        return 50004300;
    }
}
