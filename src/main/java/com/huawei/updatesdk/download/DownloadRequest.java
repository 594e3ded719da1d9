/*
 * Download bookkeeping for one package. url and hash have no setters, so nothing in this class
 * assigns them. Package name, file size and downloaded size are freely settable.
 */
package com.huawei.updatesdk.download;

public class DownloadRequest {
    private String url;
    private String hash;
    private String packageName;
    private long fileSize;
    private long downloadedSize;

    public String getUrl() {
        return url;
    }

    public String getHash() {
        return hash;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }
}
