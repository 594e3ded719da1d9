/*
 * Checks that events recorded through EventTracker are kept after a failed send and are sent again
 * on each network change. Each test first clears PushServiceHolder's static tracker and receiver,
 * then creates the holder with a Callback that puts every send outcome into failedSends. Each
 * network change is a broadcast delivered by idling the main looper. The test then waits for the
 * callback's failure count.
 */
package com.meizu.cloud.pushsdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.push.PushServiceHolder;
import com.meizu.cloud.pushsdk.push.emitter.Callback;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    /**
     * A blocking queue lets the test wait for outcomes that arrive after the broadcast. onSuccess
     * records 0 and onFailure records the failure count.
     */
    private final BlockingQueue<Integer> failedSends = new LinkedBlockingQueue<Integer>();

    // PushServiceHolder keeps its tracker and network receiver in static fields: start each test without them
    @Before
    public void setUp() throws Exception {
        for (String name : new String[]{"instance", "networkReceiver"}) {
            Field field = PushServiceHolder.class.getDeclaredField(name);
            // setAccessible lets the write reach the fields whatever their visibility; the null
            // target is used because the fields are static.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void trackedEventsStayBufferedAndEachNetworkChangeSendsThemAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushServiceHolder.getInstance(app, null, new Callback() {
            @Override
            public void onSuccess(int successCount) {
                failedSends.add(0);
            }

            @Override
            public void onFailure(int successCount, int failureCount) {
                failedSends.add(failureCount);
            }
        });

        // One event each of three kinds gives the expected failure count of 3.
        EventTracker.trackShow(app, "app.host", "867530900000001", "task-1", "seq-1", "1700000000");
        EventTracker.trackThroughMessage(app, "app.host", "867530900000001", "task-2", "seq-2", "1700000001");
        EventTracker.trackTimeDisplay(app, "time_display", 2200, "task-3", "867530900000001");

        // the network receiver's action is a hidden string (""); the collector's host too, so every send fails
        assertEquals(Integer.valueOf(3), networkChanged(app));
        // A second change reports 3 again, so the failed events were still buffered and none was
        // dropped.
        assertEquals(Integer.valueOf(3), networkChanged(app));
    }

    private Integer networkChanged(Application app) throws InterruptedException {
        app.sendBroadcast(new Intent(""));
        // The broadcast is queued on the main looper; idle() runs the receiver before the test
        // starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 10 seconds; a timeout returns null, which then fails the assertEquals.
        return failedSends.poll(10, TimeUnit.SECONDS);
    }
}
