/*
 * Binds a request to its client; execute runs the client's interceptor chain from the first step
 * on the calling thread, and enqueue does the same on a new thread per call and reports the result
 * through the callback.
 */
package com.getui.gtc.base.http;

import java.io.IOException;

/**
 * One request on a client, run now ({@link #execute}) or on a worker thread ({@link #enqueue}).
 */
public final class Call {

    private final GtHttpClient client;
    private final Request request;

    Call(GtHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        return client.proceed(0, request);
    }

    public void enqueue(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    // Any exception, not only IOException, goes to onFailure; both callbacks run
                    // on the worker thread, not the caller's.
                    response = execute();
                } catch (Exception e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                // onResponse runs outside the try, so an exception it throws is not turned into
                // onFailure.
                callback.onResponse(Call.this, response);
            }
        }).start();
    }

    public interface Callback {
        void onFailure(Call call, Exception e);

        void onResponse(Call call, Response response);
    }
}
