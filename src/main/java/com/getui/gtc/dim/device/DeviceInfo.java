package com.getui.gtc.dim.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.getui.gtc.dim.data.ConfigStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Device values the dim configuration fills: app package names and extra ROM names by key.
 */
public final class DeviceInfo {

    public static final Map<String, String> appPackageNames = new HashMap<>();
    public static final Map<String, String> romNamesExtra = new HashMap<>();

    /** Counts the broadcasts ConfigStore registers it for, by action. */
    public static final BroadcastReceiver signalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Map<String, Integer> counts = ConfigStore.InstanceHolder.getInstance().counts;
            synchronized (counts) {
                Integer count = counts.get(intent.getAction());
                counts.put(intent.getAction(), count == null ? 1 : count + 1);
            }
        }
    };
}
