/*
 * Process-wide coordinator for statistics upload. recordEvent and recordTimer add a record to its
 * store, then either upload at once when the count reaches ten or schedule a delayed flush task.
 * The flush tasks reach this class's private state through the static accessors at the end.
 * scheduleEvents and scheduleTimers set up periodic upload jobs from the config, with an extra
 * catch-up run when the last stored run time is older than one interval. Runnables queued by the
 * shown code all go through one single-thread executor.
 */
package com.xiaomi.stats.upload;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.AppInfo;
import com.xiaomi.push.DeviceInfo;
import com.xiaomi.push.EventUploadJob;
import com.xiaomi.push.PerfUploadJob;
import com.xiaomi.push.RandomStrings;
import com.xiaomi.push.SettingsStore;
import com.xiaomi.push.TaskScheduler;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.model.TimerRecord;
import com.xiaomi.stats.model.UploadConfig;
import com.xiaomi.cache.CacheStore;
import com.xiaomi.stats.store.RecordStore;
import com.xiaomi.cache.StatsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
    /**
     * Delay passed to the scheduler for a flush after a record: 30 in debug mode, 10 otherwise.
     */
    private static final int retryDelay;
    /**
     * Marked volatile so the double-checked lock in getInstance publishes a fully built object.
     */
    private static volatile UploadManager instance;
    public String channel;
    public UploadConfig config;
    public Context context;
    public CacheStore eventUploader;
    /**
     * A single worker thread, so queued record and flush runnables run one at a time, in the order
     * they were submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Event records grouped by key; countEvents sums the list sizes over all keys.
     */
    public HashMap<String, ArrayList<BaseRecord>> eventRecords = new HashMap<>();
    /**
     * Timer records grouped by key, then by sub-key; countTimers sums their count fields, not the
     * number of entries.
     */
    public HashMap<String, HashMap<String, BaseRecord>> timerRecords = new HashMap<>();
    public StatsStore timerUploader;

    private UploadManager(Context context) {
        this.context = context;
    }

    static {
        retryDelay = DeviceInfo.isDebugMode() ? 30 : 10;
    }

    /**
     * The context from the first call is kept for the life of the process, and contexts passed
     * later are ignored.
     */
    public static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls build only one default. The default matches what
     * the UploadConfig constructor gives for unset values: enabled, a size cap of 1048576, both
     * kinds off and 86400-second intervals.
     */
    public final synchronized UploadConfig getConfig() {
        if (this.config == null) {
            Context appContext = this.context;
            UploadConfig.Builder builder = new UploadConfig.Builder().setEnabled(true);
            builder.packageName = AppInfo.getPackageName(appContext);
            builder.maxDbSize = 1048576;
            builder = builder.setEventEnabled(false);
            builder.eventInterval = 86400;
            builder = builder.setPerfEnabled(false);
            builder.perfInterval = 86400;
            this.config = builder.build(appContext);
        }
        return this.config;
    }

    /**
     * Store errors are logged with their message and not rethrown, so a failed upload does not
     * propagate to the runnable or task that called this.
     */
    private void uploadEvents() {
        try {
            this.eventUploader.upload();
        } catch (Exception e) {
            b.logError(H1e40f260._se_v1("").intern() + e.getMessage());
        }
    }

    private void schedule(TaskScheduler.Task job, int delay) {
        TaskScheduler.getInstance(this.context).schedule(job, delay);
    }

    public final EventRecord createEvent(String message) {
        EventRecord eventRecord = new EventRecord();
        eventRecord.message = message;
        eventRecord.timestamp = System.currentTimeMillis();
        eventRecord.eventId = 5001;
        eventRecord.traceId = RandomStrings.generate(6);
        eventRecord.category = 1000;
        eventRecord.level = 1001;
        eventRecord.channel = H1e40f260._se_v1("").intern();
        eventRecord.tag = this.context.getPackageName();
        eventRecord.extra = this.channel;
        return eventRecord;
    }

    private void uploadTimers() {
        try {
            this.timerUploader.upload();
        } catch (Exception e) {
            b.logError(H1e40f260._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * Counts records, not keys: two keys holding 3 and 4 records give 7, and a null list adds 0.
     */
    private int countEvents() {
        HashMap<String, ArrayList<BaseRecord>> records = this.eventRecords;
        int count = 0;
        if (records != null) {
            for (String key : records.keySet()) {
                ArrayList<BaseRecord> list = this.eventRecords.get(key);
                count += list != null ? list.size() : 0;
            }
        }
        return count;
    }

    // sums the counts of all stored timer records
    private int countTimers() {
        HashMap<String, HashMap<String, BaseRecord>> records = this.timerRecords;
        int count = 0;
        if (records != null) {
            for (String key : records.keySet()) {
                HashMap<String, BaseRecord> map = this.timerRecords.get(key);
                if (map != null) {
                    for (String recordKey : map.keySet()) {
                        BaseRecord record = map.get(recordKey);
                        if (record instanceof TimerRecord) {
                            // Entries that are not TimerRecord add nothing, and a TimerRecord
                            // whose count is 5 adds 5. The long sum is cast back to int at each
                            // step.
                            count = (int) (count + ((TimerRecord) record).count);
                        }
                    }
                }
            }
        }
        return count;
    }

    public final void scheduleEvents() {
        if (getInstance(this.context).getConfig().eventEnabled) {
            EventUploadJob uploadJob = new EventUploadJob(this.context);
            // The interval is in seconds, as the millisecond comparison below shows, and is raised
            // to at least 1800.
            int interval = (int) getInstance(this.context).getConfig().eventInterval;
            if (interval < 1800) {
                interval = 1800;
            }
            // Reads the last run time, in milliseconds, from settings storage under fixed keys.
            long lastRunTime = SettingsStore.getInstance(this.context).getLong(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            // run an upload soon when the stored time is older than one interval
            if (System.currentTimeMillis() - lastRunTime > ((long) (1000 * interval))) {
                // Example: with interval 1800 and a last run two hours ago, 7200000 exceeds
                // 1800000, so a catch-up task is scheduled with delay 10 instead of waiting a full
                // interval.
                TaskScheduler.getInstance(this.context).schedule(new EventCatchUpTask(this, uploadJob), 10);
            }
            // If the scheduler refuses the periodic job, the job held under the fixed id is
            // cancelled and this job is scheduled again. The class lock keeps two callers from
            // interleaving this cancel-and-retry.
            synchronized (UploadManager.class) {
                if (!TaskScheduler.getInstance(this.context).schedulePeriodic(uploadJob, interval, 0)) {
                    TaskScheduler.getInstance(this.context).cancel(H1e40f260._se_v1("").intern());
                    TaskScheduler.getInstance(this.context).schedulePeriodic(uploadJob, interval, 0);
                }
            }
        }
    }

    public final void scheduleTimers() {
        // Same flow as scheduleEvents for performance timers, using perfInterval and a catch-up
        // delay of 15.
        if (getInstance(this.context).getConfig().perfEnabled) {
            PerfUploadJob uploadJob = new PerfUploadJob(this.context);
            int interval = (int) getInstance(this.context).getConfig().perfInterval;
            if (interval < 1800) {
                interval = 1800;
            }
            long lastRunTime = SettingsStore.getInstance(this.context).getLong(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            if (System.currentTimeMillis() - lastRunTime > ((long) (1000 * interval))) {
                TaskScheduler.getInstance(this.context).schedule(new PerfCatchUpTask(this, uploadJob), 15);
            }
            synchronized (UploadManager.class) {
                if (!TaskScheduler.getInstance(this.context).schedulePeriodic(uploadJob, interval, 0)) {
                    TaskScheduler.getInstance(this.context).cancel(H1e40f260._se_v1("").intern());
                    TaskScheduler.getInstance(this.context).schedulePeriodic(uploadJob, interval, 0);
                }
            }
        }
    }

    // uploads at once when ten or more records are pending, else retries later
    public static void recordEvent(UploadManager uploadManager, EventRecord eventRecord) {
        // With no store set yet, because init has not run, the record is dropped and nothing is
        // scheduled.
        RecordStore store = uploadManager.eventUploader;
        if (store != null) {
            store.add(eventRecord);
            // The count is taken after adding, so 9 pending records plus this one reach 10 and
            // upload at once. A task scheduled under a fixed id is then cancelled.
            if (uploadManager.countEvents() >= 10) {
                uploadManager.uploadEvents();
                TaskScheduler.getInstance(uploadManager.context).cancel(H1e40f260._se_v1("").intern());
            } else {
                // Below ten, a flush task is scheduled with retryDelay, and when it runs it checks
                // the count again before flushing.
                uploadManager.schedule(new EventFlushTask(uploadManager), retryDelay);
            }
        }
    }

    public static void recordTimer(UploadManager uploadManager, TimerRecord timerRecord) {
        RecordStore store = uploadManager.timerUploader;
        if (store != null) {
            store.add(timerRecord);
            // Uses the summed count fields, so a single timer record whose count is 10 is enough
            // to trigger an upload.
            if (uploadManager.countTimers() >= 10) {
                uploadManager.uploadTimers();
                TaskScheduler.getInstance(uploadManager.context).cancel(H1e40f260._se_v1("").intern());
            } else {
                uploadManager.schedule(new TimerFlushTask(uploadManager), retryDelay);
            }
        }
    }

    /**
     * The static accessors from here on let EventFlushTask and TimerFlushTask in this package
     * reach the private counters, upload methods and executor.
     */
    public static int getEventCount(UploadManager uploadManager) {
        return uploadManager.countEvents();
    }

    public static void flushEvents(UploadManager uploadManager) {
        uploadManager.uploadEvents();
    }

    public static ExecutorService getExecutor(UploadManager uploadManager) {
        return uploadManager.executor;
    }

    public static int getTimerCount(UploadManager uploadManager) {
        return uploadManager.countTimers();
    }

    public static void flushTimers(UploadManager uploadManager) {
        uploadManager.uploadTimers();
    }
}
