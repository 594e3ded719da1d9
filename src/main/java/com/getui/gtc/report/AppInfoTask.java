/*
 * Builds one line describing the host app and sends it through ServerReporter at most once per
 * interval. run first refreshes the enabled flag and the interval from a remote config map. It
 * then joins the date, client id, package names and version into fields and appends the output of
 * collectSystemInfo. It sends only when enough time has passed since the last send time held in
 * ConfigCenter's store. The instance's fields persist between runs, so a config value stays in
 * force until a later fetch replaces it.
 */
package com.getui.gtc.report;

import android.content.Context;
import android.content.pm.PackageInfo;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.db.ConfigCenter.ConfigCenterInstance;
import com.getui.gtc.db.MetaTable;
import com.getui.gtc.log.LogUtil;
import com.getui.gtc.net.ServerReporter;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.request.HttpRequests;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class AppInfoTask implements ScheduledTask {
    private String content;
    private boolean enabled = true;
    /**
     * Minimum gap between sends in milliseconds; 43200000 is 12 hours, and a remote value given in
     * seconds replaces it.
     */
    private long intervalMillis = 43200000;

    // Joins the strings returned by reflective calls on optional classes
    private static String collectSystemInfo() {
        String valueMethodName = H1e40f260._se_v1("").intern();
        String instanceMethodName = H1e40f260._se_v1("").intern();
        // The builder starts with a fixed prefix plus the separator, and each block that succeeds
        // appends its value followed by the separator, so a block that throws adds nothing and the
        // others are unaffected.
        StringBuilder builder = new StringBuilder();
        builder.append(H1e40f260._se_v1("").intern());
        String separator = H1e40f260._se_v1("").intern();
        builder.append(separator);
        try {
            int pushManagerField = PushManager.a_4;
            // The no-argument method is invoked with a null receiver, which works only if it is
            // static; its result is then the receiver for the value method, which is called with
            // the app Context.
            Method instanceMethod = PushManager.class.getDeclaredMethod(instanceMethodName);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Method valueMethod = PushManager.class.getDeclaredMethod(valueMethodName, Context.class);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(instance, GtcProvider.context());
            // String.valueOf turns a null result into the text null, so this block still appends a
            // value when the method returns null.
            builder.append(H1e40f260._se_v1("").intern().concat(String.valueOf(value)));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        try {
            // Class.forName throws when the class is not present in the app, and the catch then
            // skips the block; the same holds for each later lookup.
            Class<?> target = Class.forName(H1e40f260._se_v1("").intern());
            Method instanceMethod = target.getDeclaredMethod(instanceMethodName);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Method valueMethod = target.getDeclaredMethod(H1e40f260._se_v1("").intern());
            valueMethod.setAccessible(true);
            builder.append((String) valueMethod.invoke(instance));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> target = Class.forName(H1e40f260._se_v1("").intern());
            Method instanceMethod = target.getDeclaredMethod(instanceMethodName);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Method valueMethod = target.getDeclaredMethod(valueMethodName);
            valueMethod.setAccessible(true);
            builder.append((String) valueMethod.invoke(instance));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> target = Class.forName(H1e40f260._se_v1("").intern());
            Method instanceMethod = target.getDeclaredMethod(instanceMethodName);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Method valueMethod = target.getDeclaredMethod(valueMethodName);
            valueMethod.setAccessible(true);
            builder.append((String) valueMethod.invoke(instance));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> target = Class.forName(H1e40f260._se_v1("").intern());
            Method instanceMethod = target.getDeclaredMethod(instanceMethodName);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Method valueMethod = target.getDeclaredMethod(valueMethodName);
            valueMethod.setAccessible(true);
            builder.append((String) valueMethod.invoke(instance));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> target = Class.forName(H1e40f260._se_v1("").intern());
            Method instanceMethod = target.getDeclaredMethod(instanceMethodName);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Method valueMethod = target.getDeclaredMethod(valueMethodName);
            valueMethod.setAccessible(true);
            builder.append((String) valueMethod.invoke(instance));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> target = Class.forName(H1e40f260._se_v1("").intern());
            Method valueMethod = target.getDeclaredMethod(valueMethodName);
            valueMethod.setAccessible(true);
            // In this last block the value method itself is called with a null receiver, with no
            // instance lookup first.
            builder.append((String) valueMethod.invoke(null));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        String result = builder.toString();
        // The builder always ends with the separator, so this drops the final character; with a
        // one-character separator the result ends on the last value.
        return result.endsWith(separator) ? result.substring(0, result.length() - 1) : result;
    }

    @Override
    public final void run() {
        String intervalKey = H1e40f260._se_v1("").intern();
        String enabledKey = H1e40f260._se_v1("").intern();
        // A null or empty map leaves enabled and intervalMillis as set by an earlier run or by the
        // defaults.
        Map<String, String> config = HttpRequests.requestWithFailover(null);
        if (config != null) {
            if (config.size() > 0) {
                try {
                    // Each key is parsed in its own try, so a bad interval value cannot stop the
                    // flag from updating; Boolean.parseBoolean gives false for any text other than
                    // true, ignoring case.
                    if (config.containsKey(enabledKey)) {
                        this.enabled = Boolean.parseBoolean(config.get(enabledKey));
                    }
                } catch (Exception e) {
                    LogUtil.warnThrowable(e);
                }
                try {
                    if (config.containsKey(intervalKey)) {
                        // The remote value is in seconds, so 3600 becomes 3,600,000 ms;
                        // non-numeric text throws, is logged, and the old interval stays.
                        this.intervalMillis = Long.parseLong(config.get(intervalKey)) * 1000;
                    }
                } catch (Exception e) {
                    LogUtil.warnThrowable(e);
                }
            }
        }
        // When disabled, nothing is built or sent and content keeps its previous value.
        if (!this.enabled) {
            LogUtil.warn(H1e40f260._se_v1("").intern());
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(H1e40f260._se_v1("").intern(), Locale.CHINA);
        String packageName = GtcProvider.context().getPackageName();
        // Both version strings start empty and stay so if the package lookup fails; a null
        // versionName becomes an empty field through sanitize.
        String versionName = "";
        String versionCode = versionName;
        try {
            PackageInfo packageInfo = GtcProvider.context().getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (Throwable th) {
            LogUtil.warnThrowable(th);
        }
        String formattedDate = simpleDateFormat.format(new Date());
        String date = ReportScheduler.sanitize(formattedDate);
        String fieldSeparator = H1e40f260._se_v1("").intern();
        // Fields follow a fixed order: date, client id, client package, app package, version name,
        // version code, each passed through sanitize first.
        String withDate = date + fieldSeparator;
        String cid = ReportScheduler.sanitize(ClientIdManager.cid);
        String withCid = withDate + cid + fieldSeparator;
        String clientPackageName = ReportScheduler.sanitize(ClientIdManager.packageName);
        String withClientPackage = withCid + clientPackageName + fieldSeparator;
        String appPackageName = ReportScheduler.sanitize(GtcProvider.context().getPackageName());
        String withAppPackage = withClientPackage + appPackageName + fieldSeparator;
        String sanitizedVersionName = ReportScheduler.sanitize(versionName);
        String withVersionName = withAppPackage + sanitizedVersionName + fieldSeparator;
        String sanitizedVersionCode = ReportScheduler.sanitize(versionCode);
        String withVersionCode = withVersionName + sanitizedVersionCode;
        String infoSeparator = H1e40f260._se_v1("").intern();
        String systemInfo = ReportScheduler.sanitize(collectSystemInfo());
        this.content = withVersionCode + infoSeparator + systemInfo;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // Sends only when at least intervalMillis has passed since the stored time; with the
            // 12-hour default, a last send at 0 and a run at 43,200,000 ms triggers a report.
            if (currentTimeMillis - ConfigCenterInstance.getInstance().store.lastInfoTime >= this.intervalMillis) {
                ServerReporter.report(this.content, 302);
                MetaTable configStore = ConfigCenterInstance.getInstance().store;
                // The in-memory time changes only if the store write succeeds, so a failed write
                // lets the next run send again.
                if (configStore.put(15, currentTimeMillis)) {
                    configStore.lastInfoTime = currentTimeMillis;
                }
            }
        } catch (Exception e) {
            // Any exception from reporting or the store is logged here, so run does not pass it to
            // its caller.
            String errorPrefix = H1e40f260._se_v1("").intern();
            LogUtil.errorMessage(errorPrefix + e.toString());
        }
    }
}
