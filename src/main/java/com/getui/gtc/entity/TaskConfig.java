package com.getui.gtc.entity;

import apkmanager.stringen.v1.H1e40f260;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The gtc entries of a dynamic configuration: a JSON array of {id, target, category} under the key the
 * configuration keeps them at.
 */
public final class TaskConfig {

    public final Map<Integer, ConfigEntry> entries = new LinkedHashMap<>();

    /** @return the entries of the configuration, or null when it holds none that parse */
    public static TaskConfig parse(Map<String, String> config) {
        try {
            JSONArray array = new JSONArray(config.get(H1e40f260._se_v1("").intern()));
            TaskConfig taskConfig = new TaskConfig();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                ConfigEntry entry = new ConfigEntry();
                entry.entryId = json.getInt("id");
                entry.target = json.optString("target");
                entry.category = json.optString("category");
                taskConfig.entries.put(entry.entryId, entry);
            }
            return taskConfig;
        } catch (Exception e) {
            return null;
        }
    }

    public ConfigEntry findEntry(int id) {
        return entries.get(id);
    }

    public String toJson() {
        JSONArray array = new JSONArray();
        try {
            for (ConfigEntry entry : entries.values()) {
                array.put(new JSONObject().put("id", entry.entryId).put("target", entry.target)
                        .put("category", entry.category));
            }
        } catch (Exception ignored) {
            // org.json refuses only non-finite numbers
        }
        return array.toString();
    }

    public static final class ConfigEntry {
        public int entryId;
        /** The URL of the entry's file. */
        public String target;
        public String category;
    }
}
