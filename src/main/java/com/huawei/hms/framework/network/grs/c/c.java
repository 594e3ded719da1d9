package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;

import org.json.JSONException;

/**
 * GRS query interface for request
 */
public class c {

    /**
     * Context
     */
    private Context a;

    /**
     * Base information of GRS
     */
    private GrsBaseInfo b;

    /**
     * Cache management
     */
    private a c;

    public c(Context context, a cacheManager, GrsBaseInfo baseInfo) {
        this.a = context;
        this.b = baseInfo;
        this.c = cacheManager;
    }

    /**
     * Query URL
     *
     * @param isSync - The query type
     * @return the URL
     */
    public String a(boolean isSync) {
        //Obtain url from local cache
        String cachedUrl = c.a().a(H1e40f260._se_v1("").intern(), "");
        String svcName = H1e40f260._se_v1("").intern();
        String countryCode = H1e40f260._se_v1("").intern();
        String url = com.huawei.hms.framework.network.grs.a_2.a(cachedUrl, svcName, countryCode);
        String message = H1e40f260._se_v1("").intern() + url;
        String tag = H1e40f260._se_v1("").intern();
        Logger.i(tag, message);
        String expiredTime = c.a().a(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        long expireAt = 0;
        if (!TextUtils.isEmpty(expiredTime) && expiredTime.matches(H1e40f260._se_v1("").intern())) {
            try {
                expireAt = Long.parseLong(expiredTime);
            } catch (NumberFormatException e) {
                Logger.w(tag, H1e40f260._se_v1("").intern(), e);
            }
        }
        if (TextUtils.isEmpty(url) || com.huawei.hms.framework.network.grs.d.e.a(Long.valueOf(expireAt))) {
            //Build grs request params
            com.huawei.hms.framework.network.grs.c.b.c builder = new com.huawei.hms.framework.network.grs.c.b.c(b, a);
            builder.a(svcName);
            com.huawei.hms.framework.network.grs.a.c params = c.c();

            //To save the request report info
            if (null != params) {
                String reportKey = H1e40f260._se_v1("").intern();
                String reportInfo = params.a(reportKey, "");
                try {
                    reportInfo = n.a(reportInfo, builder.c());
                } catch (JSONException e) {
                    Logger.w(tag, H1e40f260._se_v1("").intern(), e);
                    reportInfo = null;
                }
                if (!TextUtils.isEmpty(reportInfo)) {
                    params.b(reportKey, reportInfo);
                }
            }

            if (isSync) {
                //Request server to obtain the URL
                f response = c.b().a(builder, svcName, params);
                if (response != null) {
                    url = com.huawei.hms.framework.network.grs.a_2.a(response.i(), svcName, countryCode);
                }
                Logger.i(tag, H1e40f260._se_v1("").intern() + url);
            } else {
                Logger.i(tag, H1e40f260._se_v1("").intern());
                c.b().a(builder, null, svcName, params);
            }
        }
        return url;
    }
}
