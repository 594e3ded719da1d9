package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Class for downloading an update package, resuming from a stored breakpoint where possible.
 */
public class UpdateDownloader implements DownloadTask {
    public final Context context;
    public final Downloader httpClient = new HttpsDownloader();
    public final UpdateRecord progressStore = new UpdateRecord();
    public DownloadListener listener;
    public File targetFile;

    /**
     * Constructor of UpdateDownloader.
     *
     * @param context                   Context
     */
    public UpdateDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public final RandomAccessOutputStream createOutputStream(File file, final int totalSize, final String hash)
            throws IOException {
        return new RandomAccessOutputStream(file, totalSize) {
            public long lastUpdateTime = 0;

            public int downloadedBytes = progressStore.getStatus();

            @Override
            public void write(byte[] buffer, int offset, int count) throws IOException {
                super.write(buffer, offset, count);
                downloadedBytes += count;
                // Progress is no longer reported beyond 200 MB
                if (downloadedBytes > 209715200) {
                    return;
                }
                long nowTime = System.currentTimeMillis();
                if (Math.abs(nowTime - lastUpdateTime) > 1000L) {
                    lastUpdateTime = nowTime;
                    updateProgress(downloadedBytes);
                }

                // the write progress reach the max value
                if (downloadedBytes == totalSize) {
                    updateProgress(downloadedBytes);
                }
            }

            public final void updateProgress(int downloadedBytes) {
                progressStore.updateStatus(getContext(), downloadedBytes, hash);
                notifyListener(2100, downloadedBytes, totalSize);
            }
        };
    }

    /**
     * To cancel the download, you need to call this API.
     */
    @Override
    public void cancel() {
        HMSLog.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        setListener(null);
        httpClient.cancel();
    }

    /**
     * Callback for download progress. The listener is given these parameters:
     *
     * @param progressState The progress state of the download, such as success/failed.
     * @param downloadedBytes The total downloaded bytes.
     * @param totalSize The total length of the package.
     */
    public final synchronized void notifyListener(int progressState, int downloadedBytes, int totalSize) {
        if (listener != null) {
            listener.onProgress(progressState, downloadedBytes, totalSize, targetFile);
        }
    }

    public final synchronized void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * To start the download, you need to call this API.
     *
     * @param listener Callback for the download.
     * @param result   Param for the download, such as packageUrl, totalSize, hash, packageName.
     */
    @Override
    public void start(DownloadListener listener, DownloadResult result) {
        Checker.checkNonNull(listener, H1e40f260._se_v1("").intern());
        String tag = H1e40f260._se_v1("").intern();
        HMSLog.i(tag, H1e40f260._se_v1("").intern());
        setListener(listener);
        if (result != null && result.isValid()) {
            String state = Environment.getExternalStorageState();
            if (!H1e40f260._se_v1("").intern().equals(state)) {
                HMSLog.e(tag, H1e40f260._se_v1("").intern());
                notifyListener(2204, 0, 0);
                return;
            }

            final String packageName = result.packageName;
            if (TextUtils.isEmpty(packageName)) {
                HMSLog.e(tag, H1e40f260._se_v1("").intern());
                notifyListener(2201, 0, 0);
                return;
            }

            targetFile = UpdateProvider.getLocalFile(context, packageName + H1e40f260._se_v1("").intern());
            if (targetFile == null) {
                HMSLog.e(tag, H1e40f260._se_v1("").intern());
                notifyListener(2204, 0, 0);
                return;
            }
            File parentFile = targetFile.getParentFile();
            if (parentFile == null || !(parentFile.mkdirs() || parentFile.isDirectory())) {
                HMSLog.e(tag, H1e40f260._se_v1("").intern());
                notifyListener(2201, 0, 0);
                return;
            }
            if (parentFile.getUsableSpace() < (result.size * 3)) {
                HMSLog.e(tag, H1e40f260._se_v1("").intern());
                notifyListener(2203, 0, 0);
                return;
            }
            try {
                download(result);
            } catch (DownloadException e) {
                HMSLog.w(tag, H1e40f260._se_v1("").intern());
                notifyListener(2101, 0, 0);
            }
        } else {
            HMSLog.e(tag, H1e40f260._se_v1("").intern());
            notifyListener(2201, 0, 0);
        }
    }

    /**
     * To execute downloads, you need to call this API.
     *
     * @param param Param for the download, such as packageUrl, totalSize, hash, packageName.
     */
    public void download(DownloadResult param) throws DownloadException {
        String tag = H1e40f260._se_v1("").intern();
        HMSLog.i(tag, H1e40f260._se_v1("").intern());
        RandomAccessOutputStream outputStream = null;
        try {
            String packageName = param.packageName;
            if (TextUtils.isEmpty(packageName)) {
                HMSLog.e(tag, H1e40f260._se_v1("").intern());
                notifyListener(2201, 0, 0);
                return;
            }
            progressStore.load(getContext(), packageName);
            if (progressStore.matches(param.url, param.size, param.hash)) {
                // The file has been downloaded completely.
                if (progressStore.getStatus() == progressStore.getVersionCode()) {
                    if (FileUtil.verifyHash(param.hash, targetFile)) {
                        notifyListener(2000, 0, 0);
                        return;
                    } else {
                        progressStore.setInfo(param.url, param.size, param.hash);
                        outputStream = createOutputStream(targetFile, param.size, packageName);
                    }
                } else {
                    outputStream = createOutputStream(targetFile, param.size, packageName);
                    outputStream.seek(progressStore.getStatus());
                }
            } else {
                progressStore.setInfo(param.url, param.size, param.hash);
                outputStream = createOutputStream(targetFile, param.size, packageName);
            }
            int responseCode = httpClient.download(param.url, outputStream, progressStore.getStatus(),
                    progressStore.getVersionCode(), context);

            boolean status;
            // 200 OK or 206 Partial Content
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // If the download is complete, check whether the file is complete.
                status = FileUtil.verifyHash(param.hash, targetFile);
                int type = status ? 2000 : 2202;
                notifyListener(type, 0, 0);
            } else {
                HMSLog.e(tag, H1e40f260._se_v1("").intern() + responseCode);
                notifyListener(2201, 0, 0);
            }
        } catch (IOException e) {
            HMSLog.e(tag, H1e40f260._se_v1("").intern() + e.getMessage());
            notifyListener(2201, 0, 0);
        } finally {
            // Disconnect the connection and close the file.
            httpClient.close();
            IOUtils.closeQuietly(outputStream);
        }
    }

    /**
     * @return the application context used by this downloader.
     */
    public Context getContext() {
        return context;
    }
}
