/*
 * Plain bean with no logic of its own: a digest string, the version code it goes with, and a last
 * update time.
 */
package com.huawei.updatesdk.digest;

public class DigestEntry {
    private String digest;
    private long lastUpdateTime;
    private int versionCode;

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
