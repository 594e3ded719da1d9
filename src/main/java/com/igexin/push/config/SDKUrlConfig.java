package com.igexin.push.config;

/** The push server's addresses. */
public final class SDKUrlConfig {
    private static volatile String connectAddress = "";
    private static volatile String biUploadServiceUrl = "";

    private SDKUrlConfig() {
    }

    /** The socket address the connection opens, as {@code scheme://host:port}. */
    public static String getConnectAddress() {
        return connectAddress;
    }

    public static void setConnectAddress(String address) {
        connectAddress = address;
    }

    /** Where the diagnostic info is uploaded. */
    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }

    public static void setBiUploadServiceUrl(String url) {
        biUploadServiceUrl = url;
    }
}
