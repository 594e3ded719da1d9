/*
 * Receives an ID result through the GtcIdCallback stub and, on success, announces it inside the
 * app and registers the SDK. onSuccess sends two broadcasts limited to the app's own package, both
 * carrying cid under the same extra key. One uses the package name as action; the other uses the
 * name field. It then builds an SdkInfo from index, appid, name and cid and registers it with
 * GtcManager2. An empty cid skips both broadcasts, but registration still happens, and onFailure
 * ignores the error.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.core.GtcManager2;
import com.getui.gtc.log.LogUtil;

public final class SdkIdCallback extends GtcIdCallback.Stub {
    /**
     * name serves both as the second broadcast's action and as the SdkInfo version, and index
     * becomes part of the module name.
     */
    public final Context context;
    public final String name;
    public final int index;
    public final String appid;

    public SdkIdCallback(final Context context, final String name, final int index, final String appid) {
        this.context = context;
        this.name = name;
        this.index = index;
        this.appid = appid;
    }

    @Override
    public void onSuccess(final String cid) {
        final String key = H1e40f260._se_v1("").intern();
        final Context ctx = context;

        // Each broadcast has its own try, so a failure in the first does not stop the second
        // broadcast or the registration.
        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent i = new Intent();
                // setPackage restricts delivery to receivers inside this app.
                i.setPackage(ctx.getPackageName());
                i.setAction(ctx.getPackageName());
                i.putExtra(key, cid);
                ctx.sendBroadcast(i);
            } else {
                LogUtil.debug(H1e40f260._se_v1("").intern());
            }
        } catch (Exception e) {
            LogUtil.fileLogThrowable(e);
        }

        final String permission = name;

        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent i = new Intent();
                i.setPackage(ctx.getPackageName());
                i.setAction(permission);
                i.putExtra(key, cid);
                ctx.sendBroadcast(i);
            } else {
                LogUtil.debug(H1e40f260._se_v1("").intern());
            }
        } catch (Exception e) {
            LogUtil.fileLogThrowable(e);
        }

        // This runs even when cid is empty or a broadcast failed; the module name is a fixed
        // prefix plus index, so index 2 appends "2".
        GtcManager2.InstanceHolder.getInstance().registerSdk(new SdkInfo.Builder().moduleName(H1e40f260._se_v1("").intern() + index).appid(appid).version(name).cid(cid).build());
    }

    @Override
    public void onFailure(final String errMsg) {}
}
