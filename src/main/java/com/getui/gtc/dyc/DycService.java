package com.getui.gtc.dyc;

import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.api.SdkConfig;
import com.getui.gtc.dyc.logging.DycLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The dynamic configurations by name, each kept as a JSON object in the preferences file
 * {@link SdkConfig#CONFIG_FILE_NAME}. Fetching them from the configuration server is not in this project.
 */
public final class DycService {

    private static final DycService instance = new DycService();

    public static DycService getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return GtcProvider.context().getSharedPreferences(SdkConfig.CONFIG_FILE_NAME, 0);
    }

    public Map<String, Map<String, String>> getAllConfigs() {
        Map<String, Map<String, String>> all = new HashMap<>();
        for (String name : prefs().getAll().keySet()) {
            all.put(name, getConfig(name));
        }
        return all;
    }

    /** The stored configuration of the SDK; its listener is told of later saves. */
    public Map<String, String> loadConfig(SdkConfig config) {
        DycDispatcher.getInstance().register(config.getListener(), config.getName());
        return getConfig(config.getName());
    }

    public Map<String, String> getConfig(String name) {
        Map<String, String> config = new HashMap<>();
        try {
            JSONObject json = new JSONObject(prefs().getString(name, "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                config.put(key, json.getString(key));
            }
        } catch (Exception e) {
            DycLogger.logWarning(e);
        }
        return config;
    }

    public void saveConfig(String name, Map<String, String> config) {
        prefs().edit().putString(name, new JSONObject(config).toString()).apply();
        DycDispatcher.getInstance().dispatch(name, config);
    }
}
