/*
 * Outcomes of an update check: a failure with a code, no update with a code, or the AppInfo found.
 */
package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.AppInfo;

public interface UpdateInfo {
    void onCheckFailed(int code);

    void onNoUpdate(int code);

    void onUpdateFound(AppInfo appInfo);
}
