/*
 * The value is kept as given, without parsing; a null or empty value sends no Content-Type header.
 */
package com.getui.gtc.base.http;

/**
 * A body's content type.
 */
public final class MediaType {

    final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        return new MediaType(value);
    }
}
