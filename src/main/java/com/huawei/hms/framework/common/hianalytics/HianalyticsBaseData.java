/*
 * Collects the values of one analytics event in insertion order, with long values stored as text.
 * Each put returns this so calls can be chained.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

/**
 * The values of one analytics event.
 */
public class HianalyticsBaseData {

    private final LinkedHashMapPack data = new LinkedHashMapPack();

    public HianalyticsBaseData put(String key, String value) {
        data.put(key, value);
        return this;
    }

    public HianalyticsBaseData put(String key, long value) {
        data.put(key, value);
        return this;
    }

    /**
     * Writes straight into the map that get also returns, so changes a caller makes to that map
     * alter this event.
     */
    public HianalyticsBaseData put(LinkedHashMap<String, String> values) {
        data.getAll().putAll(values);
        return this;
    }

    public LinkedHashMap<String, String> get() {
        return data.getAll();
    }
}
