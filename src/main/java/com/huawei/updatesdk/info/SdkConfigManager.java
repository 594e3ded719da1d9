/*
 * Holds one ProductInfo, created when the class loads, as the shared BaseInfo configuration.
 */
package com.huawei.updatesdk.info;

public final class SdkConfigManager {
    private static final BaseInfo config = new ProductInfo();

    public static BaseInfo getConfig() {
        return config;
    }
}
