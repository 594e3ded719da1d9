package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.cache.GrsCache;
import com.huawei.hms.framework.network.grs.cache.RequestParams;
import com.huawei.hms.framework.network.grs.parser.ServiceNameCache;
import com.huawei.hms.framework.network.grs.report.ReportBuilder;
import com.huawei.hms.framework.network.grs.request.GrsResponse;
import com.huawei.hms.framework.network.grs.request.JsonMerger;
import com.huawei.hms.framework.network.grs.util.ExpiryChecker;

import org.json.JSONException;

/**
 * Gives the URL of a service for the countries of a {@link GrsBaseInfo}: from the kept answer while it
 * is fresh, else from the GRS servers, else from the local config.
 */
public class GrsClient {

    private static final String TAG = "GrsClient";

    private static GrsCache grsCache;

    private final Context context;

    private final GrsBaseInfo grsBaseInfo;

    private final GrsCache cache;

    public GrsClient(Context context, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        this.grsBaseInfo = grsBaseInfo;
        synchronized (GrsClient.class) {
            if (grsCache == null) {
                grsCache = new GrsCache(context.getApplicationContext());
            }
            this.cache = grsCache;
        }
        ServiceNameCache.load(context, grsBaseInfo);
    }

    /**
     * @param serviceName the service
     * @param key the key of the URL in the service
     * @return the URL, or null if no source holds it
     */
    public String synGetGrsUrl(String serviceName, String key) {
        String cacheKey = grsBaseInfo.getGrsParasKey(false, true, context);
        String url = "";
        String expireTime = cache.getAnswers().getString(cacheKey + GrsCache.TIME_SUFFIX, "");
        if (!TextUtils.isEmpty(expireTime) && TextUtils.isDigitsOnly(expireTime)
                && !ExpiryChecker.isExpired(Long.valueOf(expireTime))) {
            url = GrsUrlReader.readUrl(cache.getAnswers().getString(cacheKey, ""), serviceName, key);
        }
        if (TextUtils.isEmpty(url)) {
            ReportBuilder builder = new ReportBuilder(grsBaseInfo, context);
            builder.addEntry(serviceName);
            RequestParams params = cache.getServices();
            // the services asked for so far are the body of the query
            String servicesKey = H1e40f260._se_v1("").intern();
            try {
                params.putString(servicesKey,
                        JsonMerger.mergeJson(params.getString(servicesKey, ""), builder.toJson()));
            } catch (JSONException e) {
                Logger.w(TAG, "services not kept", e);
            }
            GrsResponse response = cache.getClient().queryGrs(builder, serviceName, params);
            if (response != null) {
                url = GrsUrlReader.readUrl(response.getResult(), serviceName, key);
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = ServiceNameCache.getInstance(context.getPackageName(), grsBaseInfo).getParser()
                    .getUrl(context, cache, grsBaseInfo, serviceName, key, true);
        }
        return url;
    }
}
