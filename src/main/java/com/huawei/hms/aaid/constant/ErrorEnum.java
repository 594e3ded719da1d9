package com.huawei.hms.aaid.constant;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/**
 * The error codes of the push core the push API knows.
 */
public enum ErrorEnum {
    ERROR_UNKNOWN(-1, "unknown error"),
    ERROR_NO_NETWORK(1, "no network"),
    ERROR_ARGUMENTS_INVALID(2, "arguments invalid"),
    ERROR_SERVICE_UNAVAILABLE(3, "push core unavailable"),
    ERROR_NOT_ALLOWED(4, "operation not allowed");

    private final int code;
    private final String message;

    ErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * @return the entry of the code, or {@link #ERROR_UNKNOWN}
     */
    public static ErrorEnum fromCode(int code) {
        for (ErrorEnum error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return ERROR_UNKNOWN;
    }

    public ApiException toApiException() {
        return new ApiException(new Status(code, message));
    }
}
