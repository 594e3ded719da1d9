package com.xiaomi.stats.upload;

import com.xiaomi.push.PerfUploadJob;
import com.xiaomi.push.TaskScheduler;

// one run of the upload job on the manager's thread, when the last run is older than one interval
final class PerfCatchUpTask extends TaskScheduler.Task {
    private final UploadManager manager;
    private final PerfUploadJob job;

    PerfCatchUpTask(UploadManager manager, PerfUploadJob job) {
        this.manager = manager;
        this.job = job;
    }

    @Override
    public final String getId() {
        return "perf_catch_up";
    }

    @Override
    public final void run() {
        this.manager.executor.execute(this.job);
    }
}
