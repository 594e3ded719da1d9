package com.huawei.hms.aaid.constant;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/**
 * The error codes of the push core the push API knows. The push core's own codes are not known here, so
 * only {@link #ERROR_UNKNOWN} stands; -1 marks it, as 0 is success.
 */
public enum ErrorEnum {
    ERROR_UNKNOWN(-1, "unknown error");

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
