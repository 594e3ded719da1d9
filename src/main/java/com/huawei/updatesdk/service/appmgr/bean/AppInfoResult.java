/*
 * Result holding a list of AppInfo filled from JSON. getAppInfo returns the first entry or null,
 * and isValid also requires resultCode 0.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.support.request.bean.ApiResult;

import java.util.List;

public class AppInfoResult extends ApiResult {
    private List<AppInfo> list;

    public AppInfo getAppInfo() {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public boolean isValid() {
        return isSuccessful() && getResultCode() == 0;
    }
}
