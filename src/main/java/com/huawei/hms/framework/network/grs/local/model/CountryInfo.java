/*
 * A bean naming a country group and the set of country codes that take its route; only the route
 * name and the codes can be read back.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Set;

/**
 * A country group: the route its countries take.
 */
public class CountryInfo {

    private String routeName;

    private String name;

    private String description;

    /**
     * The set is stored as passed in, so later changes by the caller show here; it is null until
     * set.
     */
    private Set<String> countryCodes;

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Set<String> getCountryCodes() {
        return countryCodes;
    }

    public void setCountryCodes(Set<String> countryCodes) {
        this.countryCodes = countryCodes;
    }
}
