/*
 * Receiver of a finished request: onResult and onBackgroundResult each get the request together
 * with its ApiResult.
 */
package com.huawei.updatesdk.framework.support.request.bean;

public interface TaskCallback {
    void onResult(ResultStore request, ApiResult result);

    void onBackgroundResult(ResultStore request, ApiResult result);
}
