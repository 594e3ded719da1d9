package com.getui.gtc.loader;

import com.getui.gtc.api.SdkInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK modules registered with gtc, by module name. Loading their plugin files is not in this project.
 */
public final class PluginCache {

    private final Map<String, SdkInfo> modules = new ConcurrentHashMap<>();

    /** Registers the module, replacing an earlier registration of the same name. */
    public void refresh(SdkInfo info) {
        modules.put(String.valueOf(info.getModuleName()), info);
    }

    /** Drops the module of that category (name) so its next registration loads it afresh. */
    public void refresh(String category) {
        modules.remove(String.valueOf(category));
    }

    public static final class InstanceHolder {
        private static final PluginCache instance = new PluginCache();

        public static PluginCache getInstance() {
            return instance;
        }
    }
}
