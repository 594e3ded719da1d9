/*
 * Logs each request's URL at debug level through the given Logger and passes the request on
 * unchanged.
 */
package com.getui.gtc.base.http;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

/**
 * Logs each request's URL.
 */
public final class LoggerInterceptor implements Interceptor {

    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        logger.d("http " + chain.request().url());
        // Proceeding with the same request keeps the chain going; returning without proceeding
        // would skip the send.
        return chain.proceed(chain.request());
    }
}
