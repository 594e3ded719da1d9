/*
 * A service of the local config: its name, its route type, its endpoints keyed by route name in a
 * concurrent map, and the list of country groups it carries.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A service of the local config: its route policy, endpoints by route and its own country groups.
 */
public class ServiceEntry {

    private String name;

    private String routeType;

    /**
     * Null route names or endpoints throw NullPointerException on put, because ConcurrentHashMap
     * takes no nulls; a second endpoint for the same route replaces the first.
     */
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>(16);

    private List<CountryInfo> countryInfos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public void addEndpoint(String routeName, Endpoint endpoint) {
        endpoints.put(routeName, endpoint);
    }

    public Endpoint getEndpoint(String routeName) {
        // The null check comes first because ConcurrentHashMap.get(null) throws; a null route name
        // and an unknown one both give null.
        return routeName == null ? null : endpoints.get(routeName);
    }

    public List<CountryInfo> getCountryInfos() {
        return countryInfos;
    }

    public void setCountryInfos(List<CountryInfo> countryInfos) {
        this.countryInfos = countryInfos;
    }
}
