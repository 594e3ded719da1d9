package com.igexin.push.config;

import com.igexin.base.core.task.BaseTask;
import com.igexin.push.core.filestore.FileKeyValueStore;

/** The settings the app or the server changed, kept in the SDK's values. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void save() {
        FileKeyValueStore store = FileKeyValueStore.getInstance();
        store.put("interval", SdkSettings.interval);
        store.put("duration", SdkSettings.duration);
    }

    /** Saves the settings on the dispatcher. */
    public static final class SaveTask extends BaseTask {
        private final ConfigManager manager;

        public SaveTask(ConfigManager manager) {
            super(0);
            this.manager = manager;
        }

        @Override
        public void run() {
            manager.save();
        }
    }
}
