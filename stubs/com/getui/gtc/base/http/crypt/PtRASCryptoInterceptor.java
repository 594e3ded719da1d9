package com.getui.gtc.base.http.crypt;

import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Response;

import java.io.IOException;

/**
 * Stand-in for the gtc servers' request crypto (keys from the two API hosts): the protocol is the servers',
 * not in this project, so the request passes unchanged.
 */
public final class PtRASCryptoInterceptor implements Interceptor {

    public PtRASCryptoInterceptor(String hostBackup, String host) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
