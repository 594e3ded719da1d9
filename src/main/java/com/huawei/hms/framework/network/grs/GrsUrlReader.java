package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a URL out of a GRS answer: service name, then key.
 */
public class GrsUrlReader {

    /**
     * @param json the answer, services by name
     * @param serviceName the service
     * @param key the key of the URL in the service
     * @return the URL, or "" if the answer does not hold it
     */
    public static String readUrl(String json, String serviceName, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject service = new JSONObject(json).optJSONObject(serviceName);
            return service == null ? "" : service.optString(key);
        } catch (JSONException e) {
            Logger.w("GrsUrl", "answer is not JSON", e);
            return "";
        }
    }
}
