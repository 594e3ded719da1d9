/*
 * Runs UploadManager.flushTimers with the manager held by the given task.
 */
package com.xiaomi.stats.upload;

final class TimerFlushRunnable implements Runnable {
    private final TimerFlushTask task;

    TimerFlushRunnable(TimerFlushTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        UploadManager.flushTimers(this.task.manager);
    }
}
