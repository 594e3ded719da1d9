/*
 * Holds the status code and body text of one HTTP reply, both fixed at construction, and renders
 * them as a prefixed JSON string.
 */
package com.meizu.cloud.pushsdk.http;

import apkmanager.stringen.v1.H1e40f260;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private final String body;
    private final int statusCode;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H1e40f260._se_v1("").intern(), this.statusCode);
            // org.json's put() removes the key when given a null value, so a null body leaves only
            // the status code in the output.
            jsonObject.put(H1e40f260._se_v1("").intern(), this.body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return H1e40f260._se_v1("").intern() + jsonObject.toString();
    }
}
