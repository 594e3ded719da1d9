/*
 * Holds one GtHttpClient shared by the net classes, built once when the class loads. Requests pass
 * a logging interceptor first and then a network check. The check refuses requests with
 * IllegalStateException when no network is active.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.dim.d.SystemUtils2;
import com.getui.gtc.log.LogUtil;

import java.io.IOException;

/**
 * net模块共用的http客户端，无网络时直接抛出异常
 */
public final class HttpClientHolder {

    public static GtHttpClient client = new GtHttpClient.Builder()
            .addInterceptor(new LoggerInterceptor(LogUtil.LogHolder.getInstance().logger))
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // Only requests made while SystemUtils2 reports an active network go on;
                    // otherwise the call fails with IllegalStateException, not an IOException.
                    if (SystemUtils2.isNetworkActive(GtcProvider.context())) {
                        return chain.proceed(chain.request());
                    }
                    throw new IllegalStateException(H1e40f260._se_v1("").intern());
                }
            })
            .build();
}
