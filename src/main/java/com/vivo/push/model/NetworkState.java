/*
 * Immutable pair built by AppUtils.getNetworkState: the push service's package name, and whether
 * its app or service component is disabled.
 */
package com.vivo.push.model;

/**
 * 推送服务的状态：服务所在的包名，以及它是否不可用
 */
public final class NetworkState {
    private final String name;
    private final boolean unavailable;

    public NetworkState(String name, boolean unavailable) {
        this.name = name;
        this.unavailable = unavailable;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isUnavailable() {
        return this.unavailable;
    }
}
