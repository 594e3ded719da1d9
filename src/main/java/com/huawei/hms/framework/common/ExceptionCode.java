/*
 * Turns a network exception into a small integer code that can be reported in place of the
 * exception itself.
 */
package com.huawei.hms.framework.common;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Error codes reported for network exceptions.
 */
public class ExceptionCode {
    public static final int UNKNOWN = 0;
    public static final int TIMEOUT = 1;
    public static final int CONNECT_FAILED = 2;
    public static final int UNKNOWN_HOST = 3;
    public static final int SSL_ERROR = 4;
    public static final int IO_ERROR = 5;

    /**
     * Checks go from specific to general, because all four named types are IOException subclasses.
     * For example, a SocketTimeoutException gives 1, a FileNotFoundException gives 5, and a
     * RuntimeException or null gives 0.
     */
    public static int getErrorCodeFromException(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (e instanceof ConnectException) {
            return CONNECT_FAILED;
        }
        if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (e instanceof SSLException) {
            return SSL_ERROR;
        }
        return e instanceof IOException ? IO_ERROR : UNKNOWN;
    }
}
