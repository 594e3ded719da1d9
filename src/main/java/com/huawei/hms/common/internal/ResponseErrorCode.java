/*
 * An immutable pair of an error code and its reason text, set once in the constructor and only
 * read afterwards.
 */
package com.huawei.hms.common.internal;

/**
 * The status part of a push core answer.
 */
public class ResponseErrorCode {
    private final int errorCode;
    private final String errorReason;

    public ResponseErrorCode(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
