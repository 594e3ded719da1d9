package com.meizu.cloud.pushsdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meizu.cloud.pushsdk.push.PushServiceHolder;
import com.meizu.cloud.pushsdk.push.core.PushCore;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void trackedEventsStayBufferedWhenTheirSendFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushCore core = PushServiceHolder.getInstance(app, null, null);
        int before = core.flush().get(5, TimeUnit.SECONDS);

        EventTracker.trackShow(app, "app.host", "867530900000001", "task-1", "seq-1", "1700000000");
        EventTracker.trackThroughMessage(app, "app.host", "867530900000001", "task-2", "seq-2", "1700000001");
        EventTracker.trackTimeDisplay(app, "time_display", 2200, "task-3", "867530900000001");

        // online, but the collector's host is a hidden string (""): every send fails and the events stay
        assertEquals(before + 3, (int) core.flush().get(5, TimeUnit.SECONDS));
    }
}
