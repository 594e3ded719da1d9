package com.huawei.updatesdk.address;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out {@code ServerAddressResolver} instances, one per key.
 */
public class ServiceFactory {
    private final static Map<String, ServerAddressResolver> cache = new ConcurrentHashMap<>();

    /**
     * Returns the cached resolver for the given key, creating it on first use.
     * An empty key gets a new, uncached {@code DefaultVerifyProvider}.
     *
     * @param key lookup key.
     * @return ServerAddressResolver
     */
    public static ServerAddressResolver forKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return new DefaultVerifyProvider();
        }
        if (cache.containsKey(key)) {
            return cache.get(key);
        }

        cache.put(
            key,
            H1e40f260._se_v1("").intern().equals(key) ?
                new AssetAddressResolver() :
                new DefaultVerifyProvider()
        );
        return cache.get(key);
    }
}
