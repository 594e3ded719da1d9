package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.network.grs.cache.RequestParams;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Races the server URLs, then retries with the app name URLs when the servers do not know the version.
 */
final class RetryTask implements Callable<GrsResponse> {

    private final UrlRaceRequest request;

    private final ExecutorService threadPool;

    private final String path;

    private final RequestParams params;

    RetryTask(UrlRaceRequest request, ExecutorService threadPool, String path, RequestParams params) {
        this.request = request;
        this.threadPool = threadPool;
        this.path = path;
        this.params = params;
    }

    @Override
    public GrsResponse call() {
        return UrlRaceRequest.runQuery(request, threadPool, path, params);
    }
}
