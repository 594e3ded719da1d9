package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/**
 * A failed API call, with its {@link Status}.
 */
public class ApiException extends Exception {
    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
    }
}
