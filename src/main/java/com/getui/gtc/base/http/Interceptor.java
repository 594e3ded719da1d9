package com.getui.gtc.base.http;

import java.io.IOException;

/**
 * A step of a call: sees the request, may change it, and proceeds to the next step.
 */
public interface Interceptor {

    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
