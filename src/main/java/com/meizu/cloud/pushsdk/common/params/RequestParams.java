/*
 * Collects request parameters and renders them as a URL-encoded query string in the order the keys
 * were first added.
 */
package com.meizu.cloud.pushsdk.common.params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, written as a URL-encoded query string {@code k=v&k2=v2}.
 */
public class RequestParams {
    /**
     * Putting an existing key again replaces its value but keeps the key's original position in
     * the query.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        // Each key and value is encoded as UTF-8, so put("a", "1") and put("b", "x y") render as
        // "a=1&b=x+y".
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0)
                    query.append('&');
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
