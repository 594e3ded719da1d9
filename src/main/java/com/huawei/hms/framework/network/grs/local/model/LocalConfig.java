/*
 * Holds the local GRS config: the app name, an expiry, and the services by name in a concurrent
 * map that starts empty and is filled through addServiceEntry.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local GRS config: app name, expiry and the services by name.
 */
public class LocalConfig {

    private String appName;

    private long expireTime;

    /**
     * ConcurrentHashMap takes no nulls, so a null name or entry throws NullPointerException, as
     * does getServiceEntry(null); a repeated name replaces the earlier entry.
     */
    private final Map<String, ServiceEntry> services = new ConcurrentHashMap<>(16);

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void addServiceEntry(String name, ServiceEntry entry) {
        services.put(name, entry);
    }

    public ServiceEntry getServiceEntry(String name) {
        return services.get(name);
    }
}
