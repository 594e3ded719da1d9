/*
 * Returns a digest of an installed package's APK file, keeping one cached copy per package name in
 * memory and another in the persistent KeyValueStore. getApkDigest first trusts the in-memory
 * entry while the package's update time and version code are unchanged. Otherwise it compares a
 * state string with the stored one and rehashes the file when that state changed or no digest is
 * stored. Either way, the result is written back to memory.
 */
package com.huawei.updatesdk.digest;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.core.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class ApkDigestCache {
    private static ApkDigestCache instance = null;

    /**
     * Keyed by package name; an entry is used only while its stored update time and version code
     * equal those of the PackageInfo passed in.
     */
    private final Map<String, DigestEntry> entries = new HashMap<>();

    private ApkDigestCache() {
    }

    public static synchronized ApkDigestCache getInstance() {
        if (instance == null) {
            instance = new ApkDigestCache();
        }

        return instance;
    }

    public String getApkDigest(PackageInfo packageInfo) {
        String digest = null;
        // When the package info, its name or its source path is missing, the method returns null
        // and touches no cache.
        if (packageInfo != null && packageInfo.packageName != null && !TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir)) {
            DigestEntry entry = entries.get(packageInfo.packageName);

            if (entry != null && entry.getLastUpdateTime() == packageInfo.lastUpdateTime
                    && entry.getVersionCode() == packageInfo.versionCode)
            {
                digest = entry.getDigest();
            } else {
                // The state string joins the fields with no separator: update time 1700, version 5
                // and name "a.b" give "17005a.b".
                StringBuilder entryString = new StringBuilder();
                entryString.append(packageInfo.lastUpdateTime);
                entryString.append(packageInfo.versionCode);
                entryString.append(packageInfo.packageName);
                String stateKey = StringDecoder._se_v1("").intern() + packageInfo.packageName;
                String digestKey = StringDecoder._se_v1("").intern() + packageInfo.packageName;
                // A missing stored state also counts as changed, so the first call for a package
                // always rehashes.
                boolean needUpdate = !TextUtils.equals(entryString.toString(), com.huawei.updatesdk.service.storage.KeyValueStore.getInstance().getString(stateKey));
                if (needUpdate) {
                    com.huawei.updatesdk.service.storage.KeyValueStore.getInstance().putString(stateKey, entryString.toString());
                }
                digest = com.huawei.updatesdk.service.storage.KeyValueStore.getInstance().getString(digestKey);

                // Recompute the digest when none is stored or the stored package state changed
                if (TextUtils.isEmpty(digest) || needUpdate) {
                    digest = FileUtils.hashFile(packageInfo.applicationInfo.sourceDir, StringDecoder._se_v1("").intern());
                    com.huawei.updatesdk.service.storage.KeyValueStore.getInstance().putString(digestKey, digest);
                }

                // Refreshing the memory entry lets later calls with the same time and version skip
                // the store and the hash.
                entry = new DigestEntry();
                entry.setDigest(digest);
                entry.setLastUpdateTime(packageInfo.lastUpdateTime);
                entry.setVersionCode(packageInfo.versionCode);
                entries.put(packageInfo.packageName, entry);
            }
        }

        return digest;
    }
}
