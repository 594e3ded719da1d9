package com.huawei.hms.availableupdate;

import java.io.File;

/**
 * Receives the progress and result codes of a download (see {@link ResultMessages}).
 */
public interface DownloadListener {
    void onResult(int status, DownloadResult result);

    void onProgress(int downloadStatus, int reason, int downloadedBytes, File file);
}
