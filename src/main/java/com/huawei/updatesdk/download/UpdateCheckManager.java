/*
 * Starts an app-update check and sends its outcome to one static UpdateInfo listener. checkUpdate
 * builds an AppInfoBean, with the site country only when checkOnly is set, and hands it to
 * TaskManager with an UpdateCheckCallback. onResult then calls one of onCheckFailed, onNoUpdate or
 * onUpdateFound on the listener. The listener must be set with setUpdateInfo before the result
 * arrives, or the result is dropped.
 */
package com.huawei.updatesdk.download;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.framework.support.request.bean.ApiResult;
import com.huawei.updatesdk.framework.support.request.bean.ResultStore;
import com.huawei.updatesdk.framework.support.request.bean.TaskCallback;
import com.huawei.updatesdk.address.ServiceFactory;
import com.huawei.updatesdk.b.task.TaskManager;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResult;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;
import com.huawei.updatesdk.service.otaupdate.UpdateInfo;

public class UpdateCheckManager {
    /**
     * All checks share this listener, and a later setUpdateInfo redirects the results of checks
     * that are still pending.
     */
    private static UpdateInfo updateInfo;

    public static UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public static void setUpdateInfo(UpdateInfo updateInfo) {
        UpdateCheckManager.updateInfo = updateInfo;
    }

    public static void checkUpdate(boolean checkOnly) {
        // When checkOnly is false, the request bean is built with a null site country.
        String siteCountry = null;
        if (checkOnly) {
            OtaUpdateManager otaUpdateManager = OtaUpdateManager.getInstance();
            siteCountry = otaUpdateManager.getSiteCountry();
        }
        AppInfoBean requestBean = new AppInfoBean(siteCountry);
        TaskManager.createTask(requestBean, new UpdateCheckCallback(checkOnly));
    }

    public static class UpdateCheckCallback implements TaskCallback {
        private boolean checkOnly;

        public UpdateCheckCallback(boolean isCheckOnly) {
            checkOnly = isCheckOnly;
        }

        @Override
        public void onBackgroundResult(ResultStore resultStore, ApiResult result) {
        }

        @Override
        public void onResult(ResultStore resultStore, ApiResult result) {
            // With no listener registered, the result is discarded without any notification.
            if (getUpdateInfo() == null) {
                return;
            }
            if (result instanceof AppInfoResult) {
                AppInfoResult appInfoResult = (AppInfoResult) result;
                // An invalid result is reported as a failed check, carrying its result code.
                if (!appInfoResult.isValid()) {
                    getUpdateInfo().onCheckFailed(result.getResultCode());
                    return;
                }
                AppInfo appInfo = appInfoResult.getAppInfo();
                // A valid result without app info means there is no update.
                if (appInfo == null) {
                    getUpdateInfo().onNoUpdate(result.getResultCode());
                    return;
                }
                // Only a full check passes the verify code to the keyed resolver's
                // onAddressChanged, and it does so before the listener is told.
                if (!checkOnly) {
                    ServiceFactory.forKey(H1e40f260._se_v1("").intern()).onAddressChanged(appInfo.getVerifyCode());
                }
                getUpdateInfo().onUpdateFound(appInfo);
                return;
            }
            // Any result that is not an AppInfoResult is reported as no update.
            getUpdateInfo().onNoUpdate(result.getResultCode());
        }
    }
}
