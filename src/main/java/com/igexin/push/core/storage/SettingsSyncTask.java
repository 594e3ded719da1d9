package com.igexin.push.core.storage;

import com.igexin.push.task.StoreTask;

/** Stores the session settings (client id, session id and token) of a {@link SettingsStore}. */
public final class SettingsSyncTask extends StoreTask {
    private final SettingsStore store;

    public SettingsSyncTask(SettingsStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        store.syncSettings();
    }
}
