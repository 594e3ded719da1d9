/*
 * Exercises stats uploading around UploadManager. setUp points the manager at the test application
 * and empties its event and timer maps. init configures StatsUploader with a built UploadConfig
 * and file-backed caches, and idle waits on the manager's executor. The tests cover events
 * buffered until the tenth one flushes them, timers with the same category and channel being
 * merged, and EventUploadJob reporting an oversized cache file to ReportChannel.
 */
package com.xiaomi.stats.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.cache.FileMessageCache;
import com.xiaomi.cache.StatsCacheManager;
import com.xiaomi.push.EventUploadJob;
import com.xiaomi.push.service.ReportChannel;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.TimerRecord;
import com.xiaomi.stats.model.UploadConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsUploaderTest {
    private Application app;
    private UploadManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = UploadManager.getInstance(app);
        // The context and both record maps are reset before each test, so the counts below start
        // from zero.
        manager.context = app;
        manager.eventRecords.clear();
        manager.timerRecords.clear();
    }

    private void init(UploadConfig.Builder builder) {
        StatsUploader.init(app, builder.build(app), new FileMessageCache(app), new StatsCacheManager(app));
    }

    private void idle() throws Exception {
        // get blocks until this empty task has run, and the test relies on tasks submitted earlier
        // having finished by then.
        manager.executor.submit(() -> { }).get();
    }

    @Test
    public void tenthEventFlushesTheEventsToTheirCacheFile() throws Exception {
        init(new UploadConfig.Builder().setEventEnabled(true));
        for (int i = 0; i < 9; i++) {
            StatsUploader.uploadEvent(app, manager.createEvent("m" + i));
        }
        idle();
        // Nine events stay buffered under the key 1000, one short of the flush.
        assertEquals(9, manager.eventRecords.get("1000").size());

        StatsUploader.uploadEvent(app, manager.createEvent("m9"));
        idle();

        // After the tenth event the whole event map is empty, not only the 1000 entry.
        assertTrue(manager.eventRecords.isEmpty());
        // category 1000, first file; the write itself ends in its caught lock error (hidden lock mode "")
        assertTrue(new File(app.getExternalFilesDir(""), "10000").exists());
    }

    @Test
    public void timersOfOneKeyAreMerged() throws Exception {
        init(new UploadConfig.Builder().setPerfEnabled(true));
        StatsUploader.uploadTimer(app, timer(2, 5));
        StatsUploader.uploadTimer(app, timer(3, 1));
        idle();

        // Both timers share category 7 and channel c, so a single key holding a single record is
        // expected.
        assertEquals(1, manager.timerRecords.size());
        HashMap<String, BaseRecord> kept = manager.timerRecords.values().iterator().next();
        assertEquals(1, kept.size());
        TimerRecord merged = (TimerRecord) kept.values().iterator().next();
        // Counts and durations are summed: 2 + 3 = 5 and 5 + 1 = 6.
        assertEquals(5, merged.count);
        assertEquals(6, merged.duration);
    }

    private static TimerRecord timer(long count, long duration) {
        TimerRecord record = new TimerRecord();
        record.category = 7;
        record.channel = "c";
        record.count = count;
        record.duration = duration;
        return record;
    }

    @Test
    public void uploadJobHandsTheCachedRecordsToTheReportChannel() throws Exception {
        init(new UploadConfig.Builder().setEventEnabled(true));
        // over 5 MB: the job reports the file instead of reading it
        File cached = new File(app.getExternalFilesDir(""), "10000");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // One byte past 5 × 1024 × 1024 = 5242880, so the file is just over the size limit.
            file.setLength(5242881L);
        }

        new EventUploadJob(app).run();

        // The job deletes the file after reporting it. One log line under ReportChannel.TAG that
        // names 10000 stands for the report.
        assertFalse(cached.exists());
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag(ReportChannel.TAG);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).msg.contains("10000"));
    }
}
