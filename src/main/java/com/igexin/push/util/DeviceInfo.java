/*
 * Static helpers that collect device and app details, mostly by asking the DimManager singleton
 * for a value under a DimConfig.Key and casting the result. Most lookups catch their exceptions
 * and return null, an empty value or 0 instead. Installed packages are first requested with both
 * cache lifetimes set to 0; only when that gives nothing is a second key tried, chosen by
 * SdkSettings.appListStrategy. The ROM name comes from running a shell command picked by the
 * lower-cased Build.BRAND, and a non-empty result is kept in a static field for later calls.
 * fetchAndSaveValue compares a fresh value with PushConfig.savedValue and, when it differs, stores
 * it and submits a SettingsSyncTask.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.dim.AllowSysCall;
import com.getui.gtc.dim.DimConfig;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.igexin.b.a.log.LogUtil;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.SdkSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.SettingsSyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceInfo {

    public static final String EMPTY = "";
    /**
     * Output of the last brand command run by getRomName. A null or empty value counts as not
     * cached, so the command runs again on the next call.
     */
    private static String cachedRomName;

    /**
     * Get the target SDK version of the current app.
     */
    public static int getTargetSdkVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            // A missing package or any other lookup failure gives 0, which callers cannot tell
            // apart from a real target of 0.
            return 0;
        }
    }

    /**
     * Run a command and return its standard output, or defaultVal on failure.
     */
    private static String execCommand(String cmdStr, String defaultVal) {
        // The command text is two strings from H1e40f260._se_v1 followed by cmdStr.
        // Runtime.exec(String) splits this single string on whitespace into program and arguments.
        StringBuilder commandBuilder = new StringBuilder(H1e40f260._se_v1("").intern());
        commandBuilder.append(H1e40f260._se_v1("").intern());
        commandBuilder.append(cmdStr);

        try {
            Process process = Runtime.getRuntime().exec(commandBuilder.toString());
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String result = "";
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, because readLine drops line endings; output
                // lines "a" and "b" give "ab". Only standard output is read, not standard error.
                result += line;
            }
            return result;
        } catch (Exception e) {
            // Only a failure to start the process or to read its output returns defaultVal. A
            // process that prints nothing returns an empty string instead.
            return defaultVal;
        }
    }

    /**
     * Get the list of installed packages through multiple fallback strategies.
     */
    public static List<PackageInfo> getInstalledPackages() {
        List<PackageInfo> packages = null;

        try {
            // Both cache lifetimes are set to 0, and ALL_ALLOW permits system calls. An exception
            // here only leaves packages null, so the fallback below still runs.
            packages = (List<PackageInfo>) DimManager.getInstance().get(
                    new DimRequest.Builder()
                            .key(DimConfig.Key.installedPackages)
                            .ramCacheValidTime(0)
                            .storageCacheValidTime(0)
                            .allowSysCall(AllowSysCall.ALL_ALLOW)
                            .build()
            );
        } catch (Exception ignored) {}

        // The fallback runs only when the first request threw, returned null or returned an empty
        // list.
        if (packages == null || packages.size() == 0) {
            try {
                int strategy = SdkSettings.appListStrategy;
                // Strategies 0, 1, 3 and any other unlisted value only log, leaving packages null
                // or empty. Only 2 and 4 make a second request, each with its own key. An
                // exception in this block is swallowed.
                switch (strategy) {
                    case 0:
                        LogUtil.log(H1e40f260._se_v1("").intern());
                        break;
                    case 1:
                    case 3:
                    default:
                        LogUtil.log(H1e40f260._se_v1("").intern());
                        break;
                    case 2:
                        LogUtil.log(H1e40f260._se_v1("").intern());
                        packages = (List<PackageInfo>) DimManager.getInstance().get(
                                new DimRequest.Builder()
                                        .key(DimConfig.Key.installedPackagesForStrategy2)
                                        .ramCacheValidTime(0)
                                        .storageCacheValidTime(0)
                                        .allowSysCall(AllowSysCall.ALL_ALLOW)
                                        .build()
                        );
                        break;
                    case 4:
                        LogUtil.log(H1e40f260._se_v1("").intern());
                        packages = (List<PackageInfo>) DimManager.getInstance().get(
                                new DimRequest.Builder()
                                        .key(DimConfig.Key.installedPackagesForStrategy4)
                                        .ramCacheValidTime(0)
                                        .storageCacheValidTime(0)
                                        .allowSysCall(AllowSysCall.ALL_ALLOW)
                                        .build()
                        );
                        break;
                }
            } catch (Exception ignored) {}
        } else {
            LogUtil.log(H1e40f260._se_v1("").intern(), (Object[]) new Object[0]);
        }

        // Callers never receive null: a missing result becomes an immutable empty list, while an
        // empty list from DimManager is returned unchanged.
        return packages != null ? packages : Collections.emptyList();
    }

    /**
     * Get the Wi-Fi SSID and BSSID.
     */
    public static Pair<String, String> getWifiSsidAndBssid() {
        try {
            // A null or non-WifiInfo result throws inside the try, so the method returns null
            // rather than a Pair. SSID and BSSID are passed on exactly as WifiInfo reports them.
            WifiInfo wifiInfo = (WifiInfo) DimManager.getInstance().get(DimConfig.Key.wifiInfo);
            return Pair.create(wifiInfo.getSSID(), wifiInfo.getBSSID());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get a DIM string, falling back to an expired cached value.
     */
    public static String getFirstReservedString() {
        try {
            // useExpiredCacheForReserve lets the request be answered from a stored value that is
            // past its lifetime. The three reserved-string getters differ only in their key.
            DimRequest request = new DimRequest.Builder()
                    .key(DimConfig.Key.firstReservedString)
                    .useExpiredCacheForReserve(true)
                    .build();
            return (String) DimManager.getInstance().get(request);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get a DIM string, falling back to an expired cached value.
     */
    public static String getSecondReservedString() {
        try {
            DimRequest request = new DimRequest.Builder()
                    .key(DimConfig.Key.secondReservedString)
                    .useExpiredCacheForReserve(true)
                    .build();
            return (String) DimManager.getInstance().get(request);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get a DIM string, falling back to an expired cached value.
     */
    public static String getThirdReservedString() {
        try {
            DimRequest request = new DimRequest.Builder()
                    .key(DimConfig.Key.thirdReservedString)
                    .useExpiredCacheForReserve(true)
                    .build();
            return (String) DimManager.getInstance().get(request);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get a DIM string.
     */
    public static String getFirstDimString() {
        try {
            // Plain key lookup with DimManager's default cache settings. A value that is not a
            // String fails the cast and yields null; the other two DimString getters differ only
            // in key.
            return (String) DimManager.getInstance().get(DimConfig.Key.firstDimString);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get a DIM string.
     */
    public static String getSecondDimString() {
        try {
            return (String) DimManager.getInstance().get(DimConfig.Key.secondDimString);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get a DIM string.
     */
    public static String getThirdDimString() {
        try {
            return (String) DimManager.getInstance().get(DimConfig.Key.thirdDimString);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the list of Wi-Fi scan results.
     */
    public static List<ScanResult> getScanResults() {
        try {
            // The cast is unchecked. A list holding other element types passes here and fails only
            // when a caller reads an element as ScanResult.
            return (List<ScanResult>) DimManager.getInstance().get(DimConfig.Key.scanResults);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the CPU ABI.
     */
    public static String getCpuAbi() {
        String abi = "";
        try {
            // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI. An empty
            // array, or any other Throwable, leaves the empty string as the result.
            abi = Build.SUPPORTED_ABIS[0];
        } catch (Throwable ignored) {}
        return abi;
    }

    /**
     * Get the ROM name by executing a command chosen by the brand.
     */
    public static String getRomName() {
        // Several brands in the map below share this one command value.
        final String UNKNOWN = H1e40f260._se_v1("").intern();

        // A non-empty cached result skips both the brand lookup and the command.
        if (!TextUtils.isEmpty(cachedRomName)) {
            return cachedRomName;
        }

        try {
            String brand = Build.BRAND;
            if (TextUtils.isEmpty(brand)) {
                // A missing brand returns empty without caching, so this check repeats on every
                // call.
                return "";
            }

            // The lower-cased brand is the map key; toLowerCase uses the default locale.
            String key = brand.toLowerCase();
            // The map is rebuilt on each uncached call. A brand absent from it, or any Throwable
            // while building it, falls through to an empty result.
            Map<String, String> brandCmdMap = new HashMap<>();
            brandCmdMap.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            brandCmdMap.put(H1e40f260._se_v1("").intern(), UNKNOWN);
            brandCmdMap.put(H1e40f260._se_v1("").intern(), UNKNOWN);
            brandCmdMap.put(H1e40f260._se_v1("").intern(), UNKNOWN);
            brandCmdMap.put(H1e40f260._se_v1("").intern(), UNKNOWN);
            brandCmdMap.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            brandCmdMap.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            brandCmdMap.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            brandCmdMap.put(H1e40f260._se_v1("").intern(), UNKNOWN);
            brandCmdMap.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            brandCmdMap.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            brandCmdMap.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            brandCmdMap.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            brandCmdMap.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            brandCmdMap.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());

            if (brandCmdMap.containsKey(key)) {
                // Whatever the command prints is cached, even an empty string. Only a non-empty
                // output stops later calls from running the command again.
                cachedRomName = execCommand(brandCmdMap.get(key), "");
                return cachedRomName;
            }
        } catch (Throwable ignored) {}

        return "";
    }

    /**
     * Get the device brand.
     */
    private static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Get the device model.
     */
    private static String getModel() {
        return Build.MODEL;
    }

    /**
     * Check if the current device brand is in the configured brand list.
     */
    public static boolean isBrandInList() {
        try {
            // Both the list and the brand are upper-cased, so the match ignores case. Entries come
            // from a regex split, are not trimmed, and must equal the brand exactly.
            String banList = SdkSettings.brandList.toUpperCase();
            List<String> brands = Arrays.asList(banList.split(H1e40f260._se_v1("").intern()));
            return brands.contains(Build.BRAND.toUpperCase());
        } catch (Exception e) {
            // A null brandList or Build.BRAND lands here. The raw list text and the exception are
            // logged, and the result is false.
            LogUtil.log(new StringBuilder(H1e40f260._se_v1("").intern())
                    .append(SdkSettings.brandList).append(H1e40f260._se_v1("").intern())
                    .append(e.toString()).toString());
            return false;
        }
    }

    /**
     * Check if the current device is running Android 10 (Q) or later.
     */
    private static boolean isAndroid10OrLater() {
        // SDK_INT above 28 means API level 29 or higher.
        return Build.VERSION.SDK_INT > 28;
    }

    /**
     * Fetch a value via DIM and, when it changed, remember it and schedule a settings task with it.
     */
    public static String fetchAndSaveValue() {
        // value stays null if the request throws.
        String value = null;
        try {
            value = (String) DimManager.getInstance().get(new DimRequest.Builder()
                    .key(DimConfig.Key.savedValue)
                    .ramCacheValidTime(0)
                    .storageCacheValidTime(0)
                    .allowSysCall(AllowSysCall.ALL_ALLOW)
                    .build());
        } catch (Exception ignored) {}

        // Only a non-empty value that differs from PushConfig.savedValue triggers an update.
        // equals is called on value, so a null savedValue counts as a change.
        if (!TextUtils.isEmpty(value) && !value.equals(PushConfig.savedValue)) {
            SettingsStore settingsStore = SettingsStore.getInstance();
            // The field is set before the task is submitted. A second call with the same value
            // then sees no change and submits nothing more.
            PushConfig.savedValue = value;
            TaskExecutor.getInstance().submit(new SettingsSyncTask(settingsStore), false, true);
        }

        // The fetched value is returned whether or not it changed, including null or empty.
        return value;
    }
}
