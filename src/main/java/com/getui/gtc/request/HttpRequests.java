package com.getui.gtc.request;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.dyc.api.ConfigListener;
import com.getui.gtc.dyc.api.DycFacade;
import com.getui.gtc.dyc.api.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The gtc configuration from the dynamic configuration, under the app's id, key and secret.
 */
public final class HttpRequests {

    /** @return the stored configuration, empty when the app's id, key or secret is missing */
    public static Map<String, String> requestWithFailover(ConfigListener listener) {
        SdkConfig config = new SdkConfig.Builder()
                .setAppId(ClientIdManager.appId)
                .setAppKey(ClientIdManager.appKey)
                .setAppSecret(ClientIdManager.appSecret)
                .setName("gtc")
                .setListener(listener)
                .build();
        Map<String, String> result = DycFacade.loadSdkConfig(GtcProvider.context(), config);
        return result == null ? new HashMap<String, String>() : result;
    }
}
