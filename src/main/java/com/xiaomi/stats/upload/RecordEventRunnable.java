/*
 * Passes one event record to UploadManager.recordEvent for the given manager when run, so the work
 * runs on whatever executor is given this runnable.
 */
package com.xiaomi.stats.upload;

import com.xiaomi.stats.model.EventRecord;

final class RecordEventRunnable implements Runnable {
    private final UploadManager manager;
    private final EventRecord record;

    RecordEventRunnable(UploadManager manager, EventRecord record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public final void run() {
        UploadManager.recordEvent(this.manager, this.record);
    }
}
