/*
 * A plain holder with no checks: the server list is stored as passed in, the paths may stay null,
 * and nothing ties the fields together.
 */
package com.huawei.hms.framework.network.grs.report;

import java.util.List;

/**
 * The GRS servers config: server URLs, the paths appended to them and the query timeout in seconds.
 */
public class GrsResult {

    private List<String> servers;

    private String appPath;

    private String versionPath;

    /**
     * Stays 0 when never set; the setter takes any int, negative values included.
     */
    private int timeout;

    public List<String> getServers() {
        return servers;
    }

    public void setServers(List<String> servers) {
        this.servers = servers;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getVersionPath() {
        return versionPath;
    }

    public void setVersionPath(String versionPath) {
        this.versionPath = versionPath;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
