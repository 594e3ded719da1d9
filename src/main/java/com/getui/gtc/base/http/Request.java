package com.getui.gtc.base.http;

/**
 * An HTTP request. An empty method means GET without a body, POST with one.
 */
public final class Request {

    final String url;
    final String method;
    final RequestBody body;
    final Interceptor cryptInterceptor;
    final String tag;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        cryptInterceptor = builder.cryptInterceptor;
        tag = builder.tag;
    }

    public String url() {
        return url;
    }

    public static final class Builder {
        private String url;
        private String method;
        private RequestBody body;
        private Interceptor cryptInterceptor;
        private String tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        /** The interceptor that encrypts this request for its server (runs after the client's). */
        public Builder cryptInterceptor(Interceptor cryptInterceptor) {
            this.cryptInterceptor = cryptInterceptor;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
