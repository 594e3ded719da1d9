package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.xiaomi.stats.upload.UploadManager;

// Periodic upload: hands the cached records to the report channel and keeps the time of the run
public final class EventUploadJob extends TaskScheduler.Task {
    private final Context context;

    public EventUploadJob(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        return H1e40f260._se_v1("").intern();
    }

    @Override
    public void run() {
        UploadManager manager = UploadManager.getInstance(context);
        if (manager.getConfig().eventEnabled) {
            manager.eventUploader.loadCachedFiles();
            SettingsStore.getInstance(context).putLong(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), System.currentTimeMillis());
        }
    }
}
