/*
 * Checks LogManager's buffered logging in a debuggable app: entries collect in BufferedLogger's
 * buffer and go to logcat when the tenth arrives or sixty seconds after the first. setUp marks the
 * app debuggable, clears LogManager's one-time initialized flag by reflection so initialize reads
 * this app, flushes leftovers and keeps a handle to the live buffer. awaitEmptyBuffer polls
 * because the flush finishes on another thread.
 */
package com.meizu.cloud.pushsdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    /**
     * The logger's live buffer, read by the tests to count entries not yet written.
     */
    private List<?> buffer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // initialize reads this flag, so it is set first.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // LogManager initializes once per process: let this debuggable app be the one it reads
        Field initialized = LogManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(LogManager.getInstance(), false);
        LogManager.getInstance().initialize(app);
        BufferedLogger logger = (BufferedLogger) LogManager.getInstance().getCurrent();
        // Empties anything earlier tests left so each count starts at 0.
        logger.flush(false);
        buffer = BufferedLogger.getBuffer(logger);
    }

    private void awaitEmptyBuffer() throws InterruptedException {
        // Up to 100 polls of 50 ms, about 5 seconds.
        for (int i = 0; i < 100 && !buffer.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(buffer.isEmpty());
    }

    @Test
    public void debuggableAppLogsToLogcatAndTheTenthEntryFlushes() throws Exception {
        for (int i = 0; i < 9; i++) {
            DebugLogger.e("LogManagerTest", "entry " + i);
        }
        // Nine entries stay buffered; the tenth below triggers the flush.
        assertEquals(9, buffer.size());
        DebugLogger.i("LogManagerTest", "entry 9");

        awaitEmptyBuffer();
        // All ten reach logcat, the nine error entries and the info entry alike.
        assertEquals(10, ShadowLog.getLogsForTag("LogManagerTest").size());
    }

    @Test
    public void bufferIsFlushedSixtySecondsAfterItsFirstEntry() throws Exception {
        DebugLogger.d("LogManagerTest", "entry");
        // At 59 seconds of looper time the entry is still buffered; one more second reaches the
        // 60-second mark.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(1, buffer.size());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        awaitEmptyBuffer();
    }
}
