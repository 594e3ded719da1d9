/*
 * Checks that BetaReceiver, on a network change, updates its static netStatus and calls the
 * listener of each registered download task. The test stores the application in e.b.v and
 * registers a RecordingTask under its URL. It then makes the connectivity shadow report an active
 * Wi-Fi connection and delivers the change intent straight to onReceive. Because the listeners run
 * on another thread, the test polls the task's counters until a download is recorded. It then
 * expects netStatus 1, one download call and no stop calls.
 */
package com.tencent.bugly.beta.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.bugly.beta.global.e;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BetaReceiverTest {

    @Test
    public void connectivityChangeUpdatesTheNetStateAndRunsTheTaskListeners() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        e.b.v = app;
        // The URL is the key under which the receiver files the task's listener.
        RecordingTask task = new RecordingTask("http://127.0.0.1/app.apk");
        BetaReceiver.addTask(task);
        // netStatus is 0 before any connectivity change is seen.
        assertEquals(0, BetaReceiver.netStatus);
        // The entry for the URL holds the task at index 0 of its b array.
        assertSame(task, BetaReceiver.netListeners.get("http://127.0.0.1/app.apk").b[0]);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected Wi-Fi network, which the receiver reads when it handles
        // the change.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // CONNECTIVITY_CHANGE is a hidden string (""): an intent with action "" is the network change.
        new BetaReceiver().onReceive(app, new Intent(""));

        // The receiver hands the change to Bugly's worker thread.
        for (int i = 0; i < 100 && task.downloads.get() == 0; i++) {
            // Polls up to 100 times at 50 ms intervals, about 5 seconds, for the download call.
            Thread.sleep(50);
        }
        assertEquals(1, BetaReceiver.netStatus);
        // On Wi-Fi the upgrade task's listener resumes its download.
        assertEquals(1, task.downloads.get());
        // On Wi-Fi the listener resumes the task and never stops it.
        assertEquals(0, task.stops.get());
    }

    /**
     * A stub task that only counts download and stop calls. Atomic counters are used because those
     * calls come from another thread; the other overrides return neutral values.
     */
    private static final class RecordingTask extends DownloadTask {
        final AtomicInteger downloads = new AtomicInteger();
        final AtomicInteger stops = new AtomicInteger();

        RecordingTask(String url) {
            // Only the URL matters to the test; the other three constructor arguments are empty.
            super(url, "", "", "");
        }

        @Override
        public File getSaveFile() {
            // Returns no save file, since the stub never writes one.
            return null;
        }

        @Override
        public void download() {
            downloads.incrementAndGet();
        }

        @Override
        public void delete(boolean deleteFile) {
        }

        @Override
        public void stop() {
            stops.incrementAndGet();
        }

        @Override
        public int getStatus() {
            return 0;
        }

        @Override
        public long getCostTime() {
            return 0;
        }
    }
}
