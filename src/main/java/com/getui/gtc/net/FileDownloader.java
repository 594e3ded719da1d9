/*
 * Downloads a configured target URL to a file path, gated by a per-entry count and timestamp kept
 * in ConfigCenter's taskConfig. isRateLimited reads the stored pair, decides whether this attempt
 * may proceed and writes the updated pair back before download sends the request. Allowed calls
 * raise the count within a one-hour window. Reaching 10 puts the entry into a blocked state,
 * marked by -1, that lasts at least an hour.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.db.ConfigCenter;
import com.getui.gtc.entity.TaskConfig;

import java.io.File;

/**
 * 下载文件，带下载次数限制
 */
public final class FileDownloader {

    /**
     * 下载对应配置的内容
     *
     * @param entry      配置文件配置的内容
     * @param targetPath 目标保存地址
     * @throws Exception 配置的下载次数已到，或者下载失败
     */
    public static void download(TaskConfig.ConfigEntry entry, String targetPath) throws Exception {
        // The record is updated before the request, so failed downloads also count toward the
        // limit.
        if (isRateLimited(entry)) {
            throw new RuntimeException(H1e40f260._se_v1("").intern());
        }

        Request request = new Request.Builder()
                .url(entry.target)
                .method(H1e40f260._se_v1("").intern())
                .build();
        Response response = HttpClientHolder.client.newCall(request).execute();
        // Without a body there is nothing to write; otherwise the body is written straight to
        // targetPath.
        if (null == response.body()) throw new RuntimeException(H1e40f260._se_v1("").intern());

        response.body().file(new File(targetPath));
    }

    /**
     * 判断是否超出下载次数了
     * @param entry 配置
     * @return true 超出了，不下载了；
     */
    private static boolean isRateLimited(TaskConfig.ConfigEntry entry) {
        int lastCount = ConfigCenter.ConfigCenterInstance.getInstance().taskConfig.getFlag(entry.entryId);
        long lastTimestamp = ConfigCenter.ConfigCenterInstance.getInstance().taskConfig.getSecondaryValue(entry.entryId);
        long nowTime = System.currentTimeMillis();

        boolean isRateLimited;  // 是否需要跳过的标记；true 表示需要跳过; false 表示需要下载
        long updateTimestamp;   // 更新的时间戳
        int updateCount;        // 更新的次数

        // Trace: a stored count of 9 within the hour allows the download and saves 10; the next
        // call sees 10, is refused, and saves -1 with the current time.
        if (lastCount >= 10) { // 达到 10 次，进入限次状态
            isRateLimited = true;
            updateTimestamp = nowTime;
            updateCount = -1;
        } else {
            long timeDiff = nowTime - lastTimestamp;
            if (lastCount < 0) { // 已限次，看是否满足限次恢复；本次仍跳过
                // 60 * 60 * 1000 = 3,600,000 ms, one hour measured from the stored timestamp.
                if (timeDiff > 60 * 60 * 1000) {
                    isRateLimited = true;
                    updateTimestamp = nowTime;
                    // Blocked for over an hour: this call is still refused, but the count resets
                    // to 0, so the next call may download.
                    updateCount = 0;
                } else {
                    isRateLimited = true;
                    updateTimestamp = lastTimestamp;
                    updateCount = lastCount;
                }
            } else {// 未限次，直接下载，并更新限次信息
                // Window elapsed: the download proceeds and the count restarts at 0 with a new
                // window start, so this download itself is not counted.
                if (timeDiff > 60 * 60 * 1000) {
                    isRateLimited = false;
                    updateTimestamp = nowTime;
                    updateCount = 0;
                } else {
                    isRateLimited = false;
                    // Within the window the start timestamp is kept, so the hour is measured from
                    // the window's start, not from the last download.
                    updateTimestamp = lastTimestamp;
                    updateCount = lastCount + 1;
                }
            }
        }
        // Written in every branch, including the one that stores the same values back.
        ConfigCenter.ConfigCenterInstance.getInstance().taskConfig.saveRecord(entry.entryId, updateTimestamp, updateCount);
        return isRateLimited;
    }
}
