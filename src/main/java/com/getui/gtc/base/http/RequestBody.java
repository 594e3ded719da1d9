/*
 * Holds a body's bytes and content type for GtHttpClient to write.
 */
package com.getui.gtc.base.http;

import java.nio.charset.StandardCharsets;

/**
 * A request's body: its bytes and content type.
 */
public final class RequestBody {

    final MediaType contentType;
    final byte[] content;

    private RequestBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * The content is encoded as UTF-8 and must not be null; the bytes are written as they are.
     */
    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(contentType, content.getBytes(StandardCharsets.UTF_8));
    }
}
