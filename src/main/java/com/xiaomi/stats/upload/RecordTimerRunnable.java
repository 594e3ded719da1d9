/*
 * Passes one timer record to UploadManager.recordTimer for the given manager when run, so the work
 * runs on whatever executor is given this runnable.
 */
package com.xiaomi.stats.upload;

import com.xiaomi.stats.model.TimerRecord;

final class RecordTimerRunnable implements Runnable {
    private final UploadManager manager;
    private final TimerRecord record;

    RecordTimerRunnable(UploadManager manager, TimerRecord record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public final void run() {
        UploadManager.recordTimer(this.manager, this.record);
    }
}
