/*
 * Abstract product configuration with a name, a type, a property, a product and a list of values;
 * SdkConfigManager exposes one instance.
 */
package com.huawei.updatesdk.info;

import java.util.List;

public abstract class BaseInfo {
    public abstract String getName();

    public abstract int getType();

    public abstract String getProperty();

    public abstract String getProduct();

    public abstract List<String> getValues();
}
