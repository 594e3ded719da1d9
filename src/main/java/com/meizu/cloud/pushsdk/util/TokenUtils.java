package com.meizu.cloud.pushsdk.util;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONObject;

/**
 * Reads the message filter out of a token from the token server: the token is a JSON object
 * that holds, under each key (a push id), the filter JSON for that key.
 */
public class TokenUtils {
    private static final String TAG = "TokenUtils";

    public static String parseToken(String token, String key) {
        try {
            return new JSONObject(token).getJSONObject(key).toString();
        } catch (Exception e) {
            DebugLogger.e(TAG, "parse token error " + e.getMessage());
            return null;
        }
    }
}
