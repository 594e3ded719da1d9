package com.igexin.push.config;

import org.json.JSONException;
import org.json.JSONObject;

/** Applies the server's configuration (a JSON object, keyed by the settings' names) to {@link SdkSettings}. */
public final class ConfigParser {

    private ConfigParser() {
    }

    /**
     * @param fromServer the text is the server's answer (not a stored copy)
     * @throws IllegalArgumentException the text is not a JSON object
     */
    public static void parse(String config, boolean fromServer) {
        JSONObject json;
        try {
            json = new JSONObject(config);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        SdkSettings.packetSizeThreshold = json.optInt("packetSizeThreshold", SdkSettings.packetSizeThreshold);
        SdkSettings.brandList = json.optString("brandList", SdkSettings.brandList);
        SdkSettings.sendTimeout = json.optInt("sendTimeout", SdkSettings.sendTimeout);
        SdkSettings.responseTimeoutDisabled = json.optBoolean("responseTimeoutDisabled", SdkSettings.responseTimeoutDisabled);
        SdkSettings.appListStrategy = json.optInt("appListStrategy", SdkSettings.appListStrategy);
        SdkSettings.enabled = json.optBoolean("enabled", SdkSettings.enabled);
    }
}
