/*
 * Carries what one request to one GRS server URL needs: the URL, retry count, listener, context,
 * app name, base info and optional POST parameters. toCallable turns it into a GetRequest or a
 * PostRequest that carries the same values, so an executor can run it.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.RequestParams;

import java.util.concurrent.Callable;

/**
 * One request to one GRS server URL.
 */
public class BaseGrsRequest {

    /**
     * Declared here and open to subclasses. Nothing in this class sets it, so it stays null unless
     * other code does.
     */
    protected GrsResponse response;

    private final String url;

    private final int retryCount;

    private final ResultListener listener;

    private final Context context;

    private final String appName;

    private final GrsBaseInfo grsBaseInfo;

    private final RequestParams params;

    public BaseGrsRequest(String url, int retryCount, ResultListener listener, Context context, String appName,
        GrsBaseInfo grsBaseInfo, RequestParams params) {
        this.url = url;
        this.retryCount = retryCount;
        this.listener = listener;
        this.context = context;
        this.appName = appName;
        this.grsBaseInfo = grsBaseInfo;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public ResultListener getListener() {
        return listener;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    public RequestParams getParams() {
        return params;
    }

    /**
     * @return a GET request without parameters, else a POST request of them
     */
    public Callable<GrsResponse> toCallable() {
        // params decides the HTTP method: null yields a GetRequest, anything else a PostRequest
        // with the parameters. grsBaseInfo has no getter and leaves this class only through this
        // call.
        if (params == null) {
            return new GetRequest(url, retryCount, listener, context, appName, grsBaseInfo);
        }
        return new PostRequest(url, retryCount, listener, context, appName, grsBaseInfo, params);
    }
}
