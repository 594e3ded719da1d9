package com.igexin.push.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The push server's addresses. */
public final class SDKUrlConfig {
    private static volatile String connectAddress = "";
    private static final String biUploadServiceUrl = "";
    /** The push servers' addresses (scheme://host:port) the lookup chooses from. */
    private static volatile String[] xfrAddress = new String[0];
    /** The IDC configuration servers' addresses (from the last IDC answer). */
    private static volatile String[] idcConfigUrl = new String[0];

    private SDKUrlConfig() {
    }

    /** The socket address the connection opens, as {@code scheme://host:port}. */
    public static String getConnectAddress() {
        return connectAddress;
    }

    public static void setConnectAddress(String address) {
        connectAddress = address;
    }

    public static String[] getXfrAddress() {
        return xfrAddress;
    }

    public static void setXfrAddress(String... addresses) {
        xfrAddress = addresses;
    }

    /** Several addresses: the lookup checks them and keeps the fastest first. */
    public static boolean hasMultipleXfr() {
        return xfrAddress.length > 1;
    }

    /** A new list of the addresses (callers change it). */
    public static List<String> getDefaultXfrList() {
        return new ArrayList<>(Arrays.asList(xfrAddress));
    }

    /** Where the diagnostic info is uploaded. */
    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }

    public static void setIdcConfigUrl(String... urls) {
        idcConfigUrl = urls;
    }
}
