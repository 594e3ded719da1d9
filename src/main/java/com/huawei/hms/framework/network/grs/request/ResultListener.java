package com.huawei.hms.framework.network.grs.request;

/**
 * Gets the response of each GRS server request.
 */
public interface ResultListener {

    void onResponse(GrsResponse response);
}
