/*
 * Runs one GRS query as a Callable. A UrlRaceRequest built from the client's config queries on the
 * client's executor, and the client's task for these parameters is removed whether the query
 * returns or throws.
 */
package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.network.grs.cache.RequestParams;
import com.huawei.hms.framework.network.grs.report.ReportBuilder;

import java.util.concurrent.Callable;

/**
 * Asks the GRS servers for a service, then lets later queries with the same parameters start their own.
 */
final class QueryTask implements Callable<GrsResponse> {

    private final GrsClient2 client;

    private final ReportBuilder reportBuilder;

    private final String serviceName;

    private final RequestParams params;

    QueryTask(GrsClient2 client, ReportBuilder reportBuilder, String serviceName, RequestParams params) {
        this.client = client;
        this.reportBuilder = reportBuilder;
        this.serviceName = serviceName;
        this.params = params;
    }

    @Override
    public GrsResponse call() {
        try {
            return new UrlRaceRequest(reportBuilder, GrsClient2.getConfig(client))
                .query(GrsClient2.getExecutor(client), serviceName, params);
        } finally {
            // The key is built the same way GrsCache.saveResponse builds it, getGrsParasKey(false,
            // true, context), so it names the same parameters. Because the call sits in finally,
            // it runs even when the query throws.
            client.removeTask(
                reportBuilder.getBaseInfo().getGrsParasKey(false, true, reportBuilder.getContext()));
        }
    }
}
