/*
 * Runs a DownloadTask's start on a background thread and delivers its listener callbacks on the
 * main thread. start queues a job that calls the delegate with a listener wrapped by toMainThread,
 * while cancel goes straight to the delegate on the caller's thread.
 */
package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MainThreadProxy implements DownloadTask {
    /**
     * Static and single-threaded, so starts from every proxy run one at a time in submission
     * order, and a long start delays all later ones.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();
    public final DownloadTask delegate;

    public MainThreadProxy(DownloadTask task) {
        Checker.checkNonNull(task, H1e40f260._se_v1("").intern());
        this.delegate = task;
    }

    public static DownloadTask getDelegate(MainThreadProxy proxy) {
        return proxy.delegate;
    }

    public static DownloadListener wrapForMainThread(DownloadListener listener) {
        return toMainThread(listener);
    }

    // Wraps the listener so that its callbacks are posted to the main thread.
    public static DownloadListener toMainThread(final DownloadListener listener) {
        return new DownloadListener() {
            @Override
            public void onResult(final int status, final DownloadResult result) {
                // Each callback is posted to the main looper's queue, so result and progress
                // callbacks reach the listener in the order the delegate issued them, after the
                // delegate's call has already returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        listener.onResult(status, result);
                    }
                });
            }

            @Override
            public void onProgress(final int downloadStatus, final int reason, final int downloadedBytes, final File file) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        listener.onProgress(downloadStatus, reason, downloadedBytes, file);
                    }
                });
            }
        };
    }

    @Override
    public void cancel() {
        // Cancel is not queued, so it can reach the delegate before its start job has run or while
        // that job is still running.
        this.delegate.cancel();
    }

    @Override
    public void start(DownloadListener listener, DownloadResult result) {
        final DownloadListener downloadListener = listener;
        final DownloadResult downloadResult = result;
        executor.execute(new Runnable() {
            public void run() {
                MainThreadProxy.getDelegate(MainThreadProxy.this).start(MainThreadProxy.wrapForMainThread(downloadListener), downloadResult);
            }
        });
    }
}
