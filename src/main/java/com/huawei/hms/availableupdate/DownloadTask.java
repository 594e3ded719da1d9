package com.huawei.hms.availableupdate;

/**
 * A cancellable update package download.
 */
public interface DownloadTask {
    void cancel();

    void start(DownloadListener listener, DownloadResult result);
}
