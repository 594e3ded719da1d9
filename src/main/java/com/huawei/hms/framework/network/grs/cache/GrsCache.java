package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.report.ReportBuilder;
import com.huawei.hms.framework.network.grs.request.GrsClient2;
import com.huawei.hms.framework.network.grs.request.GrsResponse;

/**
 * The GRS answers kept on the device, the services asked for, and the client that asks the servers.
 */
public class GrsCache {

    /**
     * Suffix of the key under which the expiry time of an answer is kept.
     */
    public static final String TIME_SUFFIX = "_time";

    private final RequestParams answers;

    private final RequestParams services;

    private final GrsClient2 client = new GrsClient2();

    public GrsCache(Context context) {
        this.answers = new RequestParams(context, "grs_answers");
        this.services = new RequestParams(context, "grs_services");
        client.setConfig(this);
    }

    /**
     * @return the answers, by the key of their query parameters
     */
    public RequestParams getAnswers() {
        return answers;
    }

    public GrsClient2 getClient() {
        return client;
    }

    /**
     * @return the services asked for, sent as the body of a POST query
     */
    public RequestParams getServices() {
        return services;
    }

    /**
     * Keeps a good answer and its expiry time under the key of its query parameters.
     */
    public void saveResponse(GrsBaseInfo grsBaseInfo, GrsResponse response, Context context,
            ReportBuilder reportBuilder) {
        String key = grsBaseInfo.getGrsParasKey(false, true, context);
        answers.putString(key, response.getResult());
        answers.putString(key + TIME_SUFFIX, response.getExpireTime());
    }
}
