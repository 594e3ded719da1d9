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

    /** Keeps a value under its key in the SDK's values. */
    public void save(String key, String value) {
        FileKeyValueStore.getInstance().put(key, value);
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

    /** Saves the server's configuration (its JSON text) on the dispatcher. */
    public static final class SaveConfigTask extends BaseTask {
        private final ConfigManager manager;
        private final String config;

        public SaveConfigTask(ConfigManager manager, String config) {
            super(0);
            this.manager = manager;
            this.config = config;
        }

        @Override
        public void run() {
            manager.save("config", config);
        }
    }

    /** Saves the IDC address list (its JSON text) on the dispatcher. */
    public static final class SaveIdcTask extends BaseTask {
        private final ConfigManager manager;
        private final String idcList;

        public SaveIdcTask(ConfigManager manager, String idcList) {
            super(0);
            this.manager = manager;
            this.idcList = idcList;
        }

        @Override
        public void run() {
            manager.save("idc", idcList);
        }
    }
}
