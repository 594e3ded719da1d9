/*
 * Supplies a dialog title by looking up one string resource id on each getTextId call.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class DefaultTitle extends DialogTextSource {
    public DefaultTitle() {
        super(null);
    }

    @Override
    public int getTextId() {
        return ResourceLoaderUtil.getStringId(H1e40f260._se_v1("").intern());
    }
}
