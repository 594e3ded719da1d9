package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Fetches a byte range of a URL into a stream.
 */
public interface Downloader {
    /**
     * @return the HTTP response code
     */
    int download(String url, OutputStream outputStream, int startPos, int endPos, Context context)
            throws IOException, DownloadException;

    void cancel();

    void close();
}
