package com.getui.gtc.dyc.api;

import java.util.Map;

/**
 * Told the result of a dynamic configuration load or save.
 */
public interface ConfigListener {
    void onSuccess(Map<String, String> httpConfigs, Map<String, String> httpsConfig);

    void onError(String errMsg);
}
