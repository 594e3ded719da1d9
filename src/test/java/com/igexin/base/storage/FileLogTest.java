/*
 * Checks how LogUtil lines reach the RollingLogger buffers in CacheFlusher's caches list, and what
 * a flush writes. A line is kept while LogUtil.enabled is set, or while PushConfig.debugEnabled is
 * set and debugUntil lies in the future; a line logged after that window is not. The flush test
 * builds its own logger, sets its flush interval to zero so the flusher handles it at once, and
 * removes it from the shared list afterwards.
 */
package com.igexin.base.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.api.Logger;
import com.igexin.push.core.PushConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileLogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void lineLoggedWhileEnabledReachesTheRollingLogger() {
        PushConfig.context = RuntimeEnvironment.getApplication();
        LogUtil.enabled = true;
        try {
            LogUtil.log("line %d", 7);
        } finally {
            // Reset in finally because LogUtil.enabled is static and would otherwise carry into
            // other tests.
            LogUtil.enabled = false;
        }

        boolean found = false;
        // Every cached logger is searched, since the test does not pick which one LogUtil writes
        // to.
        for (RollingLogger logger : CacheFlusher.getInstance().caches) {
            found |= logger.buffer.contains("line 7");
        }
        assertTrue(found);
    }

    @Test
    public void lineLoggedInAnOpenDebugWindowReachesTheRollingLoggerAndNotAfterIt() {
        PushConfig.context = RuntimeEnvironment.getApplication();
        PushConfig.debugEnabled = true;
        PushConfig.debugUntil = System.currentTimeMillis() + 60000;
        LogUtil.log("in window");
        // A time one millisecond in the past closes the window even though debugEnabled stays
        // true.
        PushConfig.debugUntil = System.currentTimeMillis() - 1;
        LogUtil.log("after window");
        PushConfig.debugEnabled = false;

        boolean in = false;
        boolean after = false;
        for (RollingLogger logger : CacheFlusher.getInstance().caches) {
            in |= logger.buffer.contains("in window");
            after |= logger.buffer.contains("after window");
        }
        assertTrue(in);
        assertFalse(after);
    }

    @Test
    public void flushCreatesTheLogFileButTheHiddenCipherNameDropsTheLines() {
        File log = new File(folder.getRoot(), "logs/push.log");
        RollingLogger logger = (RollingLogger) new Logger.Builder()
                .setPath(log.getPath()).enableLog(true).build();
        logger.log("a");
        logger.log("b");
        // A zero interval makes this logger due on the next flusher run.
        logger.flushIntervalMillis = 0;

        CacheFlusher.getInstance().run();

        assertTrue(log.isFile());
        // The file exists but is empty while the buffer has been cleared, so the flushed lines are
        // dropped rather than kept for a later flush.
        assertEquals(0, log.length());
        assertTrue(logger.buffer.isEmpty());
        // Removing the logger keeps the shared flusher list from growing across tests.
        CacheFlusher.getInstance().caches.remove(logger);
    }
}
