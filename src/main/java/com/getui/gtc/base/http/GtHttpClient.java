/*
 * Sends a request through a chain of interceptors and then over HttpURLConnection. Each step gets
 * a Chain whose proceed calls proceed again with the next index, so a step may replace the request
 * or answer without going on. Once the index passes the last interceptor, send opens the
 * connection, writes the body and reads the whole response into memory.
 */
package com.getui.gtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP over HttpURLConnection: the client's interceptors, then the request's crypt interceptor, then the network.
 */
public final class GtHttpClient {

    /**
     * The builder's own list, not a copy, so interceptors added to the builder after build also
     * run.
     */
    final List<Interceptor> interceptors;

    private GtHttpClient(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    Response proceed(final int index, Request request) throws IOException {
        // The chain is rebuilt at each step from the request that step receives, so that request
        // decides whether a crypt interceptor runs. Example: with one client interceptor and a
        // crypt interceptor, index 0 runs the client one, 1 the crypt one, and 2 sends.
        List<Interceptor> chain = new ArrayList<>(interceptors);
        if (request.cryptInterceptor != null) {
            chain.add(request.cryptInterceptor);
        }
        if (index >= chain.size()) {
            return send(request);
        }
        final Request current = request;
        return chain.get(index).intercept(new Interceptor.Chain() {
            @Override
            public Request request() {
                return current;
            }

            @Override
            public Response proceed(Request next) throws IOException {
                return GtHttpClient.this.proceed(index + 1, next);
            }
        });
    }

    private static Response send(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            // Both timeouts are 15 seconds; a timeout reaches the caller as an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            String method = request.method;
            if (method == null || method.isEmpty()) {
                method = request.body == null ? "GET" : "POST";
            }
            connection.setRequestMethod(method);
            if (request.body != null) {
                connection.setDoOutput(true);
                // No Content-Type header is sent when the media type is null or its value is
                // empty.
                if (request.body.contentType != null && !request.body.contentType.value.isEmpty()) {
                    connection.setRequestProperty("Content-Type", request.body.contentType.value);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.content);
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // An error status makes getInputStream throw, so the call fails with an IOException
            // instead of returning a response.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            return new Response(body.toByteArray());
        } finally {
            // Runs on success and failure alike, so the connection is released either way.
            connection.disconnect();
        }
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(interceptors);
        }
    }
}
