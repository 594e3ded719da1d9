/*
 * Base for resolvers that turn a site country into a server address. refresh gets the site country
 * from the subclass and returns early when PackageUtils rejects it. It also returns early when
 * KeyValueStore holds an address for that country stored less than a day ago, and in that case it
 * publishes the cached address to OtaUpdateManager. Otherwise it starts a UriQueryTask and waits
 * briefly for it. resolveAddress passes the address held by OtaUpdateManager to the GRS client as
 * the service country, and it falls back to the subclass's default address whenever that value or
 * the GRS result is empty.
 */
package com.huawei.updatesdk.address;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.base.app.context.ContextHolder;
import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.service.storage.KeyValueStore;
import com.huawei.updatesdk.b.util.PackageUtils;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class ServerAddressResolver {
    /**
     * Any Throwable from the GRS client is caught and logged and leaves grsUrl null, so the empty
     * check below falls back to getDefaultAddress.
     */
    private String resolveGrsUrl(Context appContext, String siteCountry) {
        String tag = H1e40f260._se_v1("").intern();
        String grsUrl = null;
        try {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setSerCountry(siteCountry);
            GrsClient grsClient = new GrsClient(appContext, grsBaseInfo);
            grsUrl = grsClient.synGetGrsUrl(getServiceName(), H1e40f260._se_v1("").intern());
        } catch (Throwable t) {
            String warnMsg = new StringBuilder().append(H1e40f260._se_v1("").intern())
                    .append(t.toString()).toString();
            UpdateLog.warn(tag, warnMsg);
        }
        if (TextUtils.isEmpty(grsUrl)) {
            UpdateLog.info(tag, H1e40f260._se_v1("").intern());
            return getDefaultAddress(appContext);
        }
        // Only the part before the first dot is logged, not the whole URL.
        String host = extractHost(grsUrl);
        String infoMsg = new StringBuilder().append(H1e40f260._se_v1("").intern())
                .append(host).toString();
        UpdateLog.info(tag, infoMsg);
        return grsUrl;
    }

    private String extractHost(String grsUrl) {
        if (grsUrl == null) {
            return null;
        }
        // 46 is the char code of '.', so "abc.def.ghi" yields "abc". With no dot, indexOf gives -1
        // and substring throws, which is logged and returns null.
        int idx = grsUrl.indexOf(46);
        String host = null;
        try {
            host = grsUrl.substring(0, idx);
        } catch (Exception e) {
            String message = e.toString();
            UpdateLog.info(H1e40f260._se_v1("").intern(), message);
        }
        return host;
    }

    /**
     * Returns true only when a fresh network query is needed.
     */
    private boolean shouldRefresh(Context appContext, String siteCountry) {
        if (!PackageUtils.isAvailable(appContext, siteCountry, isLocalOnly())) {
            return false;
        }
        KeyValueStore addressCache = KeyValueStore.getInstance();
        // Both the timestamp and the cached address are keyed by the site country string.
        long timestamp = addressCache.getLong(siteCountry);
        long timeDiff = System.currentTimeMillis() - timestamp;
        // a cached address is reused for one day
        if (Math.abs(timeDiff) < 86400000L) {
            String cachedUrl = addressCache.getString(siteCountry);
            OtaUpdateManager.getInstance().setServerAddress(cachedUrl);
            return false;
        }
        return true;
    }

    public abstract String getServiceName();

    public abstract String getDefaultAddress(Context context);

    /**
     * Does nothing by default; UpdateCheckManager calls it with the verify code of a found update.
     */
    public void onAddressChanged(String address) {
    }

    public abstract void onListParsed(List<String> list);

    public abstract String getSiteCountry();

    public String resolveAddress(Context appContext) {
        String resolvedAddress = OtaUpdateManager.getInstance().getServerAddress();
        // With no address set, GRS is skipped entirely and the subclass default is returned.
        if (TextUtils.isEmpty(resolvedAddress)) {
            UpdateLog.info(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return getDefaultAddress(appContext);
        }
        return resolveGrsUrl(appContext, resolvedAddress);
    }

    public void refresh() {
        Context appContext = ContextHolder.getInstance().getContext();
        String siteCountry = getSiteCountry();
        if (!shouldRefresh(appContext, siteCountry)) {
            return;
        }
        Locale locale = Locale.ROOT;
        Object[] args = new Object[]{siteCountry};
        String urlTemplate = H1e40f260._se_v1("").intern();
        // Locale.ROOT keeps the formatted URL the same on every device locale; the site country
        // fills the template's placeholder.
        String queryUrl = String.format(locale, urlTemplate, args);
        AsyncTask<Void, Void, String> uriQueryTask = new UriQueryTask(queryUrl, siteCountry);
        // A new single-thread executor is created on every refresh that gets this far.
        uriQueryTask.executeOnExecutor(Executors.newSingleThreadExecutor(), new Void[0]);
        try {
            // Blocks the caller for up to 1000 ms. A timeout or task failure is caught and logged,
            // but the timed get does not cancel the task, so it can still finish later.
            uriQueryTask.get(1000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            String excMsg = new StringBuilder().append(H1e40f260._se_v1("").intern()).append(e.toString()).toString();
            UpdateLog.error(H1e40f260._se_v1("").intern(), excMsg);
        }
    }

    /**
     * Network resolvers report false; AssetAddressResolver overrides this to true.
     */
    public boolean isLocalOnly() {
        return false;
    }
}
