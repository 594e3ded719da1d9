/*
 * Process-wide singleton that keeps the update server address and a site country through plain
 * accessors; no access is synchronized.
 */
package com.huawei.updatesdk.service.otaupdate;

public final class OtaUpdateManager {
    private static final OtaUpdateManager instance = new OtaUpdateManager();
    private String serverAddress;
    private String siteCountry;

    private OtaUpdateManager() {
    }

    public static OtaUpdateManager getInstance() {
        return instance;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getSiteCountry() {
        return siteCountry;
    }
}
