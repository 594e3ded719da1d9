/*
 * Keeps a process-wide, thread-safe map from string keys to entries that record a creation time
 * and a validity period. put overwrites any entry for the same key, and get returns null for an
 * unknown key. get does not check validity, so callers test isValid themselves. Nothing in this
 * class removes an entry.
 */
package com.huawei.hms.framework.network.grs.util;

import android.os.SystemClock;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 中文：带有效期的缓存
 *
 */
public class ResponseCache {
    /**
     * ConcurrentHashMap rejects null keys and values, so get or put with null throws.
     */
    private static Map<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>(16);

    public static CacheEntry get(String key) {
        Logger.v(H1e40f260._se_v1("").intern(), new StringBuilder().append(H1e40f260._se_v1("").intern()).append(cache.size()).toString());
        CacheEntry value = cache.get(key);
        Logger.v(H1e40f260._se_v1("").intern(), new StringBuilder().append(H1e40f260._se_v1("").intern()).append(cache.size()).toString());
        return value;
    }

    public static void put(String key, CacheEntry value) {
        Logger.v(H1e40f260._se_v1("").intern(), new StringBuilder().append(H1e40f260._se_v1("").intern()).append(cache.size()).toString());
        cache.put(key, value);
        Logger.v(H1e40f260._se_v1("").intern(), new StringBuilder().append(H1e40f260._se_v1("").intern()).append(cache.size()).toString());
    }

    /**
     * 中文：带有效期的缓存条目
     *
     */
    public static class CacheEntry {

        /** 中文：缓存的时间长度 **/
        private long validityMillis;

        /** 中文：缓存的条目的创建时间 */
        private long createdTime;

        public CacheEntry(long validityPeriodMillis, long createdTime) {
            this.validityMillis = validityPeriodMillis;
            this.createdTime = createdTime;
        }

        public boolean isValid() {
            // createdTime must come from SystemClock.elapsedRealtime to be comparable; an entry
            // created at 1000 with validity 500 stays valid through 1500 inclusive.
            return SystemClock.elapsedRealtime() - createdTime <= validityMillis;
        }
    }
}
