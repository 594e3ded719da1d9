/*
 * Scheduler task that queues a timer flush on the manager's executor when it runs, but only if the
 * summed timer count is above zero. getId gives the fixed id the scheduler knows it by.
 */
package com.xiaomi.stats.upload;

import apkmanager.stringen.v1.H1e40f260;

import com.xiaomi.push.TaskScheduler;

final class TimerFlushTask extends TaskScheduler.Task {
    public final UploadManager manager;

    public TimerFlushTask(UploadManager uploadManager) {
        this.manager = uploadManager;
    }

    @Override
    public final String getId() {
        return H1e40f260._se_v1("").intern();
    }

    @Override
    public final void run() {
        if (UploadManager.getTimerCount(this.manager) > 0) {
            UploadManager.getExecutor(this.manager).execute(new TimerFlushRunnable(this));
        }
    }
}
