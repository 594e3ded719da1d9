/*
 * Checks that UpdateDownloader, wrapped in MainThreadProxy, reports a failed download through
 * onProgress on the main thread. The test cannot know when the status arrives, so it polls, idling
 * the main looper between short sleeps, until a status is set. It then checks the status code, the
 * callback thread and the message text for that code.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {

    @Test
    public void downloadEndsOnItsFailureCodeOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final AtomicInteger code = new AtomicInteger();
        // A one-element array lets the anonymous listener record the thread from inside its
        // callback.
        final Thread[] callbackThread = new Thread[1];
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onResult(int status, DownloadResult result) {
            }

            @Override
            public void onProgress(int downloadStatus, int reason, int downloadedBytes, File file) {
                callbackThread[0] = Thread.currentThread();
                code.set(downloadStatus);
            }
        };

        new MainThreadProxy(new UpdateDownloader(context))
                .start(listener, new DownloadResult("com.market", "https://127.0.0.1:1/u.apk", 1024, "00ff"));
        // At most 100 rounds of 20 ms, about two seconds, ending early once a non-zero status is
        // set; 0 means nothing has arrived yet.
        for (int i = 0; i < 100 && code.get() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the mounted-storage state it compares with is a hidden string (""), so storage counts as unavailable
        assertEquals(2204, code.get());
        // MainThreadProxy is expected to have delivered the callback on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), callbackThread[0]);
        // Code 2204 maps to an empty result message.
        assertEquals("", ResultMessages.getResultMessage(code.get()));
    }
}
