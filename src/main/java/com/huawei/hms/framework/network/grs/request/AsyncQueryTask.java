/*
 * On whatever thread runs it, calls the client's queryGrs with the report builder, service name
 * and parameters, then hands the response and the callback to GrsClient2.notifyCallback. All
 * inputs are fixed at construction.
 */
package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.network.grs.GrsCallback;
import com.huawei.hms.framework.network.grs.cache.RequestParams;
import com.huawei.hms.framework.network.grs.report.ReportBuilder;

/**
 * Asks the GRS servers for a service and hands the answer to a callback.
 */
final class AsyncQueryTask implements Runnable {

    private final GrsClient2 client;

    private final ReportBuilder reportBuilder;

    private final String serviceName;

    private final RequestParams params;

    private final GrsCallback callback;

    AsyncQueryTask(GrsClient2 client, ReportBuilder reportBuilder, String serviceName, RequestParams params,
        GrsCallback callback) {
        this.client = client;
        this.reportBuilder = reportBuilder;
        this.serviceName = serviceName;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        // queryGrs runs first and its result is passed straight on; the task keeps no response of
        // its own.
        GrsClient2.notifyCallback(client, client.queryGrs(reportBuilder, serviceName, params), callback);
    }
}
