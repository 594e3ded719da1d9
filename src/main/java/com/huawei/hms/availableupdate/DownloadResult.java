package com.huawei.hms.availableupdate;

import android.text.TextUtils;

/**
 * What to download: the package, its URL, size and SHA-256 hash.
 */
public class DownloadResult {
    public String packageName;
    public String url;
    public String hash;
    public int size;

    public DownloadResult(String packageName, String url, int size, String hash) {
        this.packageName = packageName;
        this.url = url;
        this.size = size;
        this.hash = hash;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(hash) && size > 0;
    }
}
