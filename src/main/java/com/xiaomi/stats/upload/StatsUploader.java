/*
 * Static entry points for statistics. init wires a config and two record stores into the shared
 * UploadManager, and uploadEvent and uploadTimer pass single records to the manager's executor
 * when their kind is enabled. Periodic upload jobs are scheduled only when init runs in the main
 * process.
 */
package com.xiaomi.stats.upload;

import android.content.Context;
import android.os.Process;

import apkmanager.stringen.v1.H1e40f260;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.ProcessUtils;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.model.TimerRecord;
import com.xiaomi.stats.model.UploadConfig;
import com.xiaomi.cache.CacheStore;
import com.xiaomi.cache.StatsStore;

public final class StatsUploader {
    public static void init(Context context, UploadConfig uploadConfig, CacheStore cacheStore, StatsStore statsStore) {
        StringBuilder sb = new StringBuilder(H1e40f260._se_v1("").intern());
        sb.append(Process.myPid()).append(H1e40f260._se_v1("").intern()).append(Thread.currentThread().getId());
        b.logInfo(sb.toString());
        UploadManager instance = UploadManager.getInstance(context);
        instance.config = uploadConfig;
        instance.eventUploader = cacheStore;
        instance.timerUploader = statsStore;
        // Passes the manager's own maps to the stores, the same maps that countEvents and
        // countTimers read.
        instance.eventUploader.setRecords(instance.eventRecords);
        instance.timerUploader.setRecords(instance.timerRecords);
        if (ProcessUtils.isMainProcess(context)) {
            b.logInfo("");
            UploadManager manager = UploadManager.getInstance(context);
            // Event jobs are scheduled before timer jobs, and each does nothing if its kind is
            // disabled in the config just set.
            UploadManager.getInstance(manager.context).scheduleEvents();
            UploadManager.getInstance(manager.context).scheduleTimers();
        }
    }

    public static void uploadEvent(Context context, EventRecord eventRecord) {
        if (eventRecord != null) {
            UploadManager instance = UploadManager.getInstance(context);
            // getConfig builds a default with events off when no config is set, so events sent
            // before init are dropped here.
            if (instance.getConfig().eventEnabled) {
                instance.executor.execute(new RecordEventRunnable(instance, eventRecord));
            }
        }
    }

    public static void uploadTimer(Context context, TimerRecord timerRecord) {
        if (timerRecord != null) {
            UploadManager instance = UploadManager.getInstance(context);
            // Same gate as uploadEvent, but keyed on the perfEnabled flag, which is also off in
            // the default config.
            if (instance.getConfig().perfEnabled) {
                instance.executor.execute(new RecordTimerRunnable(instance, timerRecord));
            }
        }
    }
}
