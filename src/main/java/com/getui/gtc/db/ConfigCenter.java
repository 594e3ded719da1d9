/*
 * Opens the gtc settings and download tables together on the first getInstance, through the holder
 * class, so both share one database helper and have filled caches before use. GtcProvider must
 * have set the context first.
 */
package com.getui.gtc.db;

import com.getui.gtc.base.GtcProvider;

/**
 * The gtc database: settings ({@link MetaTable}) and download records ({@link CacheTable}).
 */
public final class ConfigCenter {

    public final MetaTable store = new MetaTable();
    public final CacheTable taskConfig = new CacheTable();

    private ConfigCenter() {
        new CacheDatabase().add(GtcProvider.context(), store, taskConfig);
    }

    public static final class ConfigCenterInstance {
        private static final ConfigCenter instance = new ConfigCenter();

        public static ConfigCenter getInstance() {
            return instance;
        }
    }
}
