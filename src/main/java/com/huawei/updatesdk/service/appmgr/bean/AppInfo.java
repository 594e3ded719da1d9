/*
 * Answer bean; verifyCode is filled by ApiResult's reflection when it appears as a list element.
 */
package com.huawei.updatesdk.service.appmgr.bean;

public class AppInfo {
    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }
}
