/*
 * Parses delimited key/value strings into two static maps on DeviceInfo. On construction it also
 * registers DeviceInfo's signal receiver for one intent action through the provider context. The
 * singleton is created eagerly in InstanceHolder, so the receiver is registered once.
 */
package com.getui.gtc.dim.data;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.d.DimLogger;

import java.util.HashMap;
import java.util.Map;

public final class ConfigStore {

    private ConfigStore() {
        IntentFilter filter = new IntentFilter(H1e40f260._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfo.signalReceiver, filter);
    }

    public ConfigStore(byte b) {
        this();
    }

    public final Map<String, Integer> counts = new HashMap<>();

    public static void loadConfig(String configStr) {
        // Null or empty input leaves the maps unchanged.
        if (TextUtils.isEmpty(configStr)) return;
        String[] config  = configStr.split(H1e40f260._se_v1("").intern());

        for (String entry : config) {
            entry = entry.trim();
            String[] kv = entry.split(H1e40f260._se_v1("").intern());
            // Parts that split into fewer than two pieces are skipped, and pieces after the second
            // are ignored. A repeated key overwrites the earlier value, and keys are stored
            // lowercased.
            if (kv.length >= 2) {
                DeviceInfo.appPackageNames.put(kv[0].trim().toLowerCase(), kv[1].trim());
                DimLogger.debug(new StringBuilder(H1e40f260._se_v1("").intern())
                        .append(kv[0].trim()).append(H1e40f260._se_v1("").intern()).append(kv[1].trim())
                        .toString());
            }
        }
    }

    public static void loadSettings(String settings) {
        if (TextUtils.isEmpty(settings)) return;
        // The whole string is lowercased before splitting, so unlike in loadConfig both keys and
        // values of romNamesExtra end up in lower case.
        String[] config = settings.toLowerCase().split(H1e40f260._se_v1("").intern());

        for (String entry : config) {
            entry = entry.trim();
            String[] kv = entry.split(H1e40f260._se_v1("").intern());
            if (kv.length >= 2) {
                DeviceInfo.romNamesExtra.put(kv[0].trim(), kv[1].trim());
                DimLogger.debug(new StringBuilder(H1e40f260._se_v1("").intern())
                        .append(kv[0].trim()).append(H1e40f260._se_v1("").intern()).append(kv[1].trim())
                        .toString());
            }
        }
    }

    public static final class InstanceHolder {
        private static final ConfigStore instance = new ConfigStore((byte) 0);

        public static ConfigStore getInstance() {
            return instance;
        }
    }
}
