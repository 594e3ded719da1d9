/*
 * Store request whose body carries the method set here and a siteCountry field, both encoded by
 * ResultStore.getBody.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.framework.support.request.bean.ResultStore;

public class AppInfoBean extends ResultStore {
    private String siteCountry;

    public AppInfoBean(String siteCountry) {
        setMethod(H1e40f260._se_v1("").intern());
        this.siteCountry = siteCountry;
    }
}
