/*
 * A bean holding a route name and the map of a service's URLs by key on that route; the map is
 * kept as passed in and is null until set.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/**
 * The URLs of a service on one route, by key.
 */
public class Endpoint {

    private String routeName;

    private Map<String, String> addressMap;

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public Map<String, String> getAddressMap() {
        return addressMap;
    }

    public void setAddressMap(Map<String, String> addressMap) {
        this.addressMap = addressMap;
    }
}
