/*
 * Downloads a file over HTTPS on an AsyncTask background thread into a directory under the app's
 * base path, then checks it against an expected size and hash. doInBackground registers the task
 * with TaskManager, ensureDownloadDir supplies the directory, downloadFile opens the output file
 * and downloadContent streams the response into it. Progress and outcome go out as Handler
 * messages whose what codes run from 2 to 5 and whose payload is a fresh DownloadRequest;
 * ProgressHandler turns these into intents for EventDispatcher and starts installation after a
 * verified download. cancelDownload can run on another thread and shares the connection and
 * cancelled fields with the read loop.
 */
package com.huawei.updatesdk.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.b.listener.EventDispatcher;
import com.huawei.updatesdk.b.task.TaskManager;
import com.huawei.updatesdk.base.app.context.ContextHolder;
import com.huawei.updatesdk.intent.wrapper.IntentWrapper;
import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.core.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class DownloadTask extends AsyncTask<Void, Void, Void> {
    
    private DownloadRequest request;

    /**
     * Set by downloadContent and read by cancelDownload on another thread, which disconnects it to
     * break the blocking read.
     */
    private HttpsURLConnection connection;

    /**
     * Set only by cancelDownload when a connection exists; it makes the final failure message
     * carry state 3 instead of 5.
     */
    private boolean cancelled = false;

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds this task; detachHandler nulls it so later statuses are dropped.
     */
    private Handler handler = new ProgressHandler();

    private String packageName;

    /**
     * When the request's package name is empty, packageName stays null and every status message
     * carries null.
     */
    public DownloadTask(DownloadRequest request) {
        this.request = request;
        if (!TextUtils.isEmpty(request.getPackageName())) {
            this.packageName = request.getPackageName();
        }
    }

    /**
     * Does nothing for a null request or an empty URL. The file path is downloadDir plus a fixed
     * suffix. When the download fails or does not verify, the whole download directory is deleted,
     * not just this file.
     */
    private void downloadFile(DownloadRequest request, String downloadDir) {
        OutputStream outputStream = null;
        String tag = H1e40f260._se_v1("")
				.intern();
        String errorStr = H1e40f260._se_v1("")
				.intern();
        if (null != request && !TextUtils.isEmpty(request.getUrl())) {
            String filePath = downloadDir
                    + H1e40f260._se_v1("")
					.intern();
            File file = new File(filePath);
            try {
                outputStream = new FileOutputStream(file);
                if (!downloadContent(request, outputStream, filePath)) {
                    FileUtils.deleteRecursively(new File(ensureDownloadDir()));
                }
            } catch (FileNotFoundException e) {
                UpdateLog.error(tag, H1e40f260._se_v1("")
						.intern() + e.toString());
            } catch (Exception e) {
                UpdateLog.error(tag, H1e40f260._se_v1("")
						.intern() + e.toString());
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        UpdateLog.error(tag, errorStr);
                    }
                }
            }
        }
    }

    /**
     * Every exit, including the early returns, passes through the finally block, which reports
     * state 3 or 5 unless the result is true, closes streams, removes this task from TaskManager
     * and disconnects.
     */
    private boolean downloadContent(DownloadRequest request, OutputStream outputStream, String filePath) {
        int downloadedBytes = 0;
        long lastReportTime = 0;
        InputStream inputStream = null;
        OutputStream buffOutStream = null;
        // Stays -1 until a 200 or 206 response is accepted, so failure messages sent before that
        // report a total of -1.
        long total = -1L;
        boolean result = false;
        String tag = H1e40f260._se_v1("")
				.intern();
        try {
            connection = HttpsDownloader.getInstance().openConnection(request.getUrl());
            if (connection == null) {
                return false;
            }
            connection.connect();
            int stateCode = connection.getResponseCode();
            // Any other status, such as 404 or a redirect, returns false and is reported as a
            // failure.
            if (HttpURLConnection.HTTP_OK != stateCode && HttpURLConnection.HTTP_PARTIAL != stateCode) {
                return false;
            }
            // The expected size comes from the request, not from response headers.
            total = request.getFileSize();

            try {
                inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
                buffOutStream = new BufferedOutputStream(outputStream, 8192);

                byte data[] = new byte[8192];
                int read;
                downloadedBytes = 0;
                while ((read = inputStream.read(data)) != -1) {
                    buffOutStream.write(data, 0, read);
                    downloadedBytes += read;

                    // report progress at most once per second
                    if (Math.abs(System.currentTimeMillis() - lastReportTime) > 1000L) {
                        lastReportTime = System.currentTimeMillis();
                        // A chunk that brings the count exactly to total sends no progress
                        // message, since completion is reported by state 4; e.g. total 5000
                        // reaching 5000 is skipped here.
                        if (downloadedBytes != total) {
                            sendStatus(downloadedBytes, total, packageName, 2);
                        }
                    }
                }
            } finally {
                // Closing here flushes the buffered output to the file before it is hashed; the
                // locals are nulled so the outer finally does not close them a second time.
                closeStreams(inputStream, buffOutStream);
                inputStream = null;
                buffOutStream = null;
            }
            // Success needs all four conditions: e.g. total 5000 with 5000 bytes read and a
            // matching hash succeeds, while total 0, or an empty expected hash, always fails.
            if (downloadedBytes == total && total > 0 &&!TextUtils.isEmpty(request.getHash()) && request.getHash().equalsIgnoreCase(FileUtils.hashFile(filePath,
                    H1e40f260._se_v1("")
					.intern()))) {
                result = true;
            } else {
                result = false;
            }
            if (result) {
                sendStatus(downloadedBytes, total, packageName, 4);
            }
        } catch (Exception e) {
            UpdateLog.error(tag, H1e40f260._se_v1("")
					.intern() + e.toString());
            return false;
        } finally {
            if (!result) {
                sendStatus(downloadedBytes, total, packageName,
                        cancelled ? 3 : 5);
            }
            closeStreams(inputStream, buffOutStream);
            TaskManager.getTasks().remove(this);
            disconnect();
        }
        return result;
    }

    private void closeStreams(InputStream input, OutputStream output) {
        String tag = H1e40f260._se_v1("")
				.intern();
        String errorStr = H1e40f260._se_v1("")
				.intern();
        try {
            if (null != input) {
                input.close();
            }
        } catch (IOException e) {
            UpdateLog.error(tag, errorStr + e.toString());
        }

        try {
            if (null != output) {
                output.close();
            }
        } catch (IOException e) {
            UpdateLog.error(tag, errorStr + e.toString());
        }
    }

    /**
     * Builds a new DownloadRequest for each message and sends downloadState as Message.what; once
     * the handler is detached the status is silently dropped.
     */
    private void sendStatus(int output, long total, String packageName, int downloadState) {
        DownloadRequest request = new DownloadRequest();
        request.setDownloadedSize(output);
        request.setFileSize(total);
        request.setPackageName(packageName);
        if (null == handler) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(downloadState, request));
    }

    private void disconnect() {
        if (null != connection) {
            connection.disconnect();
        }
    }

    public static String getDefaultDir() {
        return ensureDownloadDir();
    }

    /**
     * Returns an empty string when there is no base path or the directory cannot be created;
     * otherwise it returns the base path with a fixed suffix appended, creating the directory if
     * needed.
     */
    private static String ensureDownloadDir() {
        String tempDir = "";
        String path = ContextHolder.getInstance().getBasePath();
        if (TextUtils.isEmpty(path)) {
            return tempDir;
        }
        tempDir = new StringBuilder().append(path).append(H1e40f260._se_v1("").intern()).toString();
        File psFile = new File(tempDir);
        if (!psFile.exists()) {
            if (!psFile.mkdirs()) {
                return "";
            }
        }
        return tempDir;
    }

    @Override
    public Void doInBackground(Void... params) {
        // Registered before the download starts; downloadContent removes it in its finally block.
        TaskManager.addTask(this);
        downloadFile(request, ensureDownloadDir());
        return null;
    }

    /**
     * Runs on a new thread so the disconnect and the file deletion stay off the caller's thread.
     * cancelled is set before disconnecting so the failing read reports state 3. The download
     * directory is deleted even when no connection exists yet.
     */
    public void cancelDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    cancelled = true;
                    connection.disconnect();
                }
                FileUtils.deleteRecursively(new File(DownloadTask.getDefaultDir()));
            }
        }).start();
    }

    public void detachHandler() {
        this.handler = null;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        cancelDownload();
    }

    /**
     * States 2, 3, 4 and 5 each produce an intent for EventDispatcher; any other what value does
     * nothing.
     */
    public static class ProgressHandler extends Handler {
        private ProgressHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages whose payload is not a DownloadRequest are ignored.
            if (!(msg.obj instanceof DownloadRequest)) {
                return;
            }
            DownloadRequest downloadRequest = (DownloadRequest) msg.obj;
            Intent progressIntent = new Intent();
            IntentWrapper intentWrapper = IntentWrapper.wrap(progressIntent);

            // 2: in progress, 3: cancelled, 4: finished, 5: failed
            switch (msg.what) {
                // Progress puts the total and current sizes into the intent and calls
                // notifyStarted.
                case 2:
                    long total = downloadRequest.getFileSize();
                    progressIntent.putExtra(H1e40f260._se_v1("")
							.intern(), total);
                    long current = downloadRequest.getDownloadedSize();
                    progressIntent.putExtra(H1e40f260._se_v1("")
							.intern(), current);
                    EventDispatcher.getInstance().notifyStarted(intentWrapper);
                    break;
                // There is no break, so after installation is launched for the downloaded file,
                // control falls into the finished branch and notifyFinished is called with state
                // 4.
                case 4:
                    InstallLauncher.startInstall(ContextHolder.getInstance().getContext(),
                            getDefaultDir() + H1e40f260._se_v1("")
							.intern(), downloadRequest.getPackageName());
                case 5:
                case 3:
                    // The state number goes into a Bundle, so listeners can tell a cancel (3), a
                    // success (4) and a failure (5) apart.
                    Bundle bundle = new Bundle();
                    int state = msg.what;
                    bundle.putInt(H1e40f260._se_v1("")
							.intern(), state);
                    progressIntent.putExtras(bundle);
                    EventDispatcher.getInstance().notifyFinished(intentWrapper);
            }
        }
    }
}
