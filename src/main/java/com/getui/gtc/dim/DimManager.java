package com.getui.gtc.dim;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.data.CacheEntry;
import com.getui.gtc.dim.db.CacheDb;
import com.getui.gtc.dim.db.CacheTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device values by key, answered from the dim cache ({@link CacheTable}): a value younger than the request's
 * storage valid time, else the expired one when the request allows it, else null. The readers that would
 * collect values from the system are not in this project, so nothing fills the cache.
 */
public final class DimManager {

    private static final DimManager instance = new DimManager();

    /** Settings from the dim configuration, by name and key. */
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private final CacheTable cache = new CacheTable();

    private DimManager() {
        new CacheDb().add(GtcProvider.context(), cache);
    }

    public static DimManager getInstance() {
        return instance;
    }

    public Object get(DimRequest request) {
        CacheEntry entry = cache.load(request.key);
        if (entry == null) {
            return null;
        }
        boolean fresh = System.currentTimeMillis() - entry.timestamp <= request.storageCacheValidTime;
        return fresh || request.useExpiredCacheForReserve ? entry.value : null;
    }

    public Object get(String key) {
        return get(new DimRequest.Builder().key(key).build());
    }

    public void set(String name, String key, String value) {
        settings.put(name + '/' + key, value);
    }
}
