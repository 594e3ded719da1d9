/*
 * Runs UploadManager.flushEvents with the manager held by the given task.
 */
package com.xiaomi.stats.upload;

final class EventFlushRunnable implements Runnable {
    private final EventFlushTask task;

    EventFlushRunnable(EventFlushTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        UploadManager.flushEvents(this.task.manager);
    }
}
