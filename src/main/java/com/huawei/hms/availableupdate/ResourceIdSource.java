package com.huawei.hms.availableupdate;

/**
 * Supplies the string resource ids of an update dialog's title, content and button.
 */
public abstract class ResourceIdSource {
    public abstract int getTitleResourceId();

    public abstract int getContentResourceId();

    public abstract int getButtonResourceId();
}
