/*
 * Supplies a verify code that lives in one static field, so every instance reads and writes the
 * same value. The code is set directly by onAddressChanged, or, when onListParsed runs while the
 * field is still empty, built locally through the ServiceVerifyKit builder from the given packages
 * and the SDK config. If that yields nothing, refreshVerifyCode sends a synchronous, retried
 * server request and takes the code from the returned app info. getSiteCountry returns whatever
 * the field holds, which is null until one of these paths sets it.
 */
package com.huawei.updatesdk.address;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.info.BaseInfo;
import com.huawei.updatesdk.info.SdkConfigManager;
import com.huawei.updatesdk.b.util.FormatUtil;
import com.huawei.updatesdk.b.util.PackageUtils;
import com.huawei.updatesdk.b.util.ResourceUtil;
import com.huawei.updatesdk.base.app.context.ContextHolder;
import com.huawei.updatesdk.bean.factory.RequestTask;
import com.huawei.updatesdk.framework.support.request.bean.ApiResult;
import com.huawei.updatesdk.framework.support.request.bean.ResultStore;
import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the verify code locally with {@link ServiceVerifyKit}, or fetches it from the server
 * when that fails, and keeps it for all instances.
 */
public class DefaultVerifyProvider extends ServerAddressResolver {

    /**
     * Static and shared by all instances; once it holds a non-empty value, onListParsed returns
     * without building or fetching anything.
     */
    private static String verifyCode;

    @Override
    public String getServiceName() {
        return H1e40f260._se_v1("").intern();
    }

    @Override
    public String getDefaultAddress(Context context) {
        return ResourceUtil.getStringOrEmpty(context, H1e40f260._se_v1("").intern());
    }

    @Override
    public void onAddressChanged(String address) {
        UpdateLog.info(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + address);
        // Overwrites the shared code with no check, so a null or empty address clears it and lets
        // a later onListParsed rebuild it.
        verifyCode = address;
    }

    @Override
    public void onListParsed(List<String> addresses) {
        // A code that is already known wins, and the package list is ignored.
        if (!TextUtils.isEmpty(verifyCode)) {
            return;
        }
        verifyCode = createVerifyKey(addresses);
        if (TextUtils.isEmpty(verifyCode)) {
            // no local key could be built, ask the server instead
            refreshVerifyCode();
        }
        // This also runs after a failed server fetch, so the logged value may be null.
        UpdateLog.info(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + verifyCode);
    }

    @Override
    public String getSiteCountry() {
        return verifyCode;
    }

    /**
     * Returns null when the builder throws. Any Throwable is caught and logged here, so a failure
     * to build the key reaches onListParsed only as a null result.
     */
    private String createVerifyKey(List<String> pkgs) {
        String result = null;
        String tag = H1e40f260._se_v1("").intern();
        try {
            Context context = ContextHolder.getInstance().getContext();
            ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
            Intent intent = new Intent(H1e40f260._se_v1("").intern());
            builder.c(context).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);

            // signatures are only passed on when a single package is given
            if (!FormatUtil.isEmpty(pkgs) && pkgs.size() < 2) {
                // Packages whose signature hash is empty are dropped. For example, with ["a"] and
                // an empty hash for "a", the list stays empty and no signature list is passed to
                // the builder.
                List<String> list = new ArrayList<>();
                for (String pkg : pkgs) {
                    String sha256 = PackageUtils.getSignatureHash(context, pkg);
                    if (!TextUtils.isEmpty(sha256)) {
                        list.add(sha256);
                    }
                }
                if (!FormatUtil.isEmpty(list)) {
                    builder.d(list);
                }
            }
            BaseInfo info = SdkConfigManager.getConfig();
            // Adds one pair per config value, each with the same config name.
            for (String appId : info.getValues()) {
                builder.a(info.getName(), appId);
            }

            // The builder's output becomes the key, and onListParsed treats an empty output the
            // same as a failure.
            result = builder.b();
            UpdateLog.info(tag, H1e40f260._se_v1("").intern() + result);
        } catch (Throwable error) {
            UpdateLog.error(tag, H1e40f260._se_v1("").intern() + error.toString());
        }
        return result;
    }

    private void refreshVerifyCode() {
        // Sets the default address in ResultStore before the request is built.
        ResultStore.setServerAddress(getDefaultAddress(ContextHolder.getInstance().getContext()));
        AppInfoBean appInfoBean = new AppInfoBean(null);
        ApiResult apiResult = new RequestTask(appInfoBean, null).executeWithRetry();
        // If the request fails, nothing is logged and the shared code keeps its empty value.
        if (apiResult.isSuccessful()) {
            // The cast relies on a successful result being an AppInfoResult.
            AppInfoResult appInfoResult = (AppInfoResult) apiResult;
            AppInfo appInfo = appInfoResult.getAppInfo();
            String tag = H1e40f260._se_v1("").intern();
            String msg;
            if (appInfo != null) {
                // The code taken from the server may itself be null or empty.
                verifyCode = appInfoResult.getAppInfo().getVerifyCode();
                msg = H1e40f260._se_v1("").intern() + verifyCode;
            } else {
                msg = H1e40f260._se_v1("").intern() + appInfoResult.toString();
            }
            UpdateLog.info(tag, msg);
        }
    }

}
