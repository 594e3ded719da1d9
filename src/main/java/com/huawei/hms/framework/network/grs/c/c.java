/*
 * Resolves a URL for one service and country code, taking it from the cached answers when present
 * and not expired, and otherwise asking the server through the cache's client. Before any server
 * query it merges a request report into the cached request params. In sync mode the server result
 * replaces the returned URL, while in async mode the query is only started and the cached URL is
 * returned. The context, base info and cache given to the constructor serve every call.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsUrlReader;
import com.huawei.hms.framework.network.grs.cache.GrsCache;
import com.huawei.hms.framework.network.grs.cache.RequestParams;
import com.huawei.hms.framework.network.grs.report.ReportBuilder;
import com.huawei.hms.framework.network.grs.request.GrsResponse;
import com.huawei.hms.framework.network.grs.request.JsonMerger;
import com.huawei.hms.framework.network.grs.util.ExpiryChecker;

import org.json.JSONException;

/**
 * GRS query interface for request
 */
public class c {

    /**
     * Context
     */
    private Context context;

    /**
     * Base information of GRS
     */
    private GrsBaseInfo grsBaseInfo;

    /**
     * Cache management
     */
    private GrsCache grsCache;

    public c(Context context, GrsCache cacheManager, GrsBaseInfo baseInfo) {
        this.context = context;
        this.grsBaseInfo = baseInfo;
        this.grsCache = cacheManager;
    }

    /**
     * Query URL
     *
     * @param isSync - The query type
     * @return the URL
     */
    public String queryUrl(boolean isSync) {
        //Obtain url from local cache
        String cachedUrl = grsCache.getAnswers().getString(H1e40f260._se_v1("").intern(), "");
        String svcName = H1e40f260._se_v1("").intern();
        String countryCode = H1e40f260._se_v1("").intern();
        String url = GrsUrlReader.readUrl(cachedUrl, svcName, countryCode);
        String message = H1e40f260._se_v1("").intern() + url;
        String tag = H1e40f260._se_v1("").intern();
        Logger.i(tag, message);
        String expiredTime = grsCache.getAnswers().getString(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        // The expiry stays 0 when the stored value is empty, does not match the pattern, or is too
        // large for parseLong, and that 0 is what the expiry check then receives.
        long expireAt = 0;
        if (!TextUtils.isEmpty(expiredTime) && expiredTime.matches(H1e40f260._se_v1("").intern())) {
            try {
                expireAt = Long.parseLong(expiredTime);
            } catch (NumberFormatException e) {
                Logger.w(tag, H1e40f260._se_v1("").intern(), e);
            }
        }
        // A server query happens only when the cached URL is empty or expired; otherwise the
        // cached URL is returned without touching the params or the client.
        if (TextUtils.isEmpty(url) || ExpiryChecker.isExpired(Long.valueOf(expireAt))) {
            //Build grs request params
            ReportBuilder builder = new ReportBuilder(grsBaseInfo, context);
            builder.addEntry(svcName);
            RequestParams params = grsCache.getServices();

            //To save the request report info
            if (null != params) {
                String reportKey = H1e40f260._se_v1("").intern();
                String reportInfo = params.getString(reportKey, "");
                try {
                    // Merges the report already stored under this key with the JSON for the
                    // current request, so earlier report entries are kept.
                    reportInfo = JsonMerger.mergeJson(reportInfo, builder.toJson());
                } catch (JSONException e) {
                    Logger.w(tag, H1e40f260._se_v1("").intern(), e);
                    // Setting null on a merge failure skips the write below, so the stored report
                    // is left unchanged.
                    reportInfo = null;
                }
                if (!TextUtils.isEmpty(reportInfo)) {
                    params.putString(reportKey, reportInfo);
                }
            }

            if (isSync) {
                //Request server to obtain the URL
                GrsResponse response = grsCache.getClient().queryGrs(builder, svcName, params);
                if (response != null) {
                    // With a null response the cached URL, which may be empty or expired, is what
                    // gets returned.
                    url = GrsUrlReader.readUrl(response.getResult(), svcName, countryCode);
                }
                Logger.i(tag, H1e40f260._se_v1("").intern() + url);
            } else {
                Logger.i(tag, H1e40f260._se_v1("").intern());
                // This call does not wait for the server reply, so its result never reaches the
                // URL returned here.
                grsCache.getClient().queryAsync(builder, null, svcName, params);
            }
        }
        return url;
    }
}
