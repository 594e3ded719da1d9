/*
 * A second ResourceIdSource whose three getters each resolve a named string resource through
 * ResourceLoaderUtil and return its id for the dialog's title, content or button text.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class SecondaryResourceIds extends ResourceIdSource {
    @Override
    public int getTitleResourceId() {
        return ResourceLoaderUtil
                .getStringId(H1e40f260._se_v1("").intern());
    }

    @Override
    public int getContentResourceId() {
        return ResourceLoaderUtil
                .getStringId(H1e40f260._se_v1("").intern());
    }

    @Override
    public int getButtonResourceId() {
        return ResourceLoaderUtil
                .getStringId(H1e40f260._se_v1("").intern());
    }
}
