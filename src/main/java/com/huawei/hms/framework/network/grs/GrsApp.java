package com.huawei.hms.framework.network.grs;

/**
 * App-wide GRS settings.
 */
public class GrsApp {

    private static final GrsApp INSTANCE = new GrsApp();

    private String appConfigName;

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    /**
     * Name of the app's local config asset, or null for the default one.
     */
    public String getAppConfigName() {
        return appConfigName;
    }
}
