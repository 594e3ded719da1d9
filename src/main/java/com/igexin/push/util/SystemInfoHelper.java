/*
 * Gathers facts about the app and device for the push code. findServiceFor scans the manifest's
 * services for a subclass of a given class, using PackageInfo cached on first success.
 * isDeviceRooted runs two shell probes through execShell and caches the verdict. addToCounter
 * keeps a running total in SharedPrefs and sends it to a content provider, together with the
 * package name and the launch activity name from getLaunchActivityName. It does so only for device
 * tags matching one of two values. anyEmpty is a standalone string check.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.buffer.LogServiceClient;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class SystemInfoHelper {

    private static final String defaultValue = "";
    /**
     * Null until the first completed root check; volatile so a result stored by one thread is seen
     * by others, though two threads may both run the check before it is set.
     */
    private static volatile Boolean cachedRootFlag = null;
    private static PackageInfo packageInfo;
    private static final String fallbackValue = "";

    public static Pair<ServiceInfo, Class> findServiceFor(Context ctx, Class targetService) {
        try {
            if (packageInfo == null) {
                // Flag 4 is PackageManager.GET_SERVICES, so services is filled; the info is
                // fetched once and kept for later calls.
                packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 4);
            }
            if (packageInfo.services != null && packageInfo.services.length > 0) {
                for (ServiceInfo si : packageInfo.services) {
                    try {
                        Class cls = Class.forName(si.name);
                        if (cls == targetService) {
                            // A service of exactly targetService does not count; only a subclass
                            // matches.
                            continue;
                        }
                        boolean matched = false;
                        // The walk checks cls and at most four ancestors: limit drops on each step
                        // up and the loop stops at 0, so a target five levels above cls is not
                        // found.
                        Class cur = cls; int limit = 5;
                        while (cur != null && limit > 0) {
                            if (cur == targetService) { matched = true; break; }
                            if (cur.getSuperclass() != null) { cur = cur.getSuperclass(); limit--; } else break;
                        }
                        if (matched) {
                            return Pair.create(si, cls);
                        }
                    } catch (Throwable e) {
                        // A service class that cannot be loaded is skipped rather than ending the
                        // scan.
                        continue;
                    }
                }
            }
        } catch (Throwable t) {
            LogServiceClient.getInstance().log(StringDecoder._se_v1("").intern() + t.toString());
        }
        // No match, or any failure loading package info, gives a pair of two nulls rather than
        // null itself.
        return Pair.create(null, null);
    }

    private static String getLaunchActivityName(Context ctx) {
        try {
            Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            List<ResolveInfo> activities = ctx.getPackageManager().queryIntentActivities(launchIntent, 0);
            if (activities != null && activities.size() > 0) {
                // With several launcher activities, only the first one returned is used.
                return activities.get(0).activityInfo.name;
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    private static String execShell(String cmd) {
        BufferedReader reader = null;
        String line;
        try {
            // The decoded prefix is joined directly to cmd and only the first output line is read;
            // 1024 is the reader's buffer size in characters.
            Process process = Runtime.getRuntime().exec(StringDecoder._se_v1("").intern() + cmd);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = reader.readLine();
        } catch (Exception ignored) {
            if (reader != null) {
                try { reader.close(); } catch (IOException e) { }
            }
            // Exceptions map to null; other throwables, such as Errors, are rethrown after the
            // reader is closed.
            return null;
        } catch (Throwable t) {
            if (reader != null) {
                try { reader.close(); } catch (IOException ignored) { }
            }
            throw t;
        }
        // A command that prints nothing makes readLine return null, which callers treat the same
        // as a failure.
        try { reader.close(); } catch (IOException ignored) { }
        return line;
    }

    public static boolean isDeviceRooted() {
        try {
            if (cachedRootFlag != null) {
                return cachedRootFlag;
            }
            String suPath = execShell(StringDecoder._se_v1("").intern());
            String binSuPath = execShell(StringDecoder._se_v1("").intern());
            String gvs = PushConfig.deviceTag;
            boolean hasdev = StringDecoder._se_v1("").intern().equalsIgnoreCase(gvs);
            // The device counts as rooted when the device tag equals the decoded value, ignoring
            // case, or when either probe printed a non-empty first line.
            cachedRootFlag = hasdev || !TextUtils.isEmpty(suPath) || !TextUtils.isEmpty(binSuPath);
            return cachedRootFlag;
        } catch (Throwable ignored) {
            // A thrown error returns false without caching, so the check runs again on the next
            // call.
            return false;
        }
    }

    /**
     * synchronized keeps the read-add-write on the stored count from interleaving between threads.
     */
    public static synchronized boolean addToCounter(int increment, boolean skipUpdate) {
        try {
            Context ctx = PushConfig.context;
            if (ctx == null) return false;
            String gvs = PushConfig.deviceTag;
            // Only two device-tag values proceed; any other tag, including null, returns false
            // with nothing stored.
            if (!StringDecoder._se_v1("").intern().equalsIgnoreCase(gvs)
                    && !StringDecoder._se_v1("").intern().equalsIgnoreCase(gvs)) {
                return false;
            }
            int existing = (Integer) SharedPrefs.get(ctx, StringDecoder._se_v1("").intern(), 0);
            if (!skipUpdate) {
                // skipUpdate false adds to the stored total, so stored 3 with increment 2 saves
                // and sends 5; skipUpdate true saves and sends 2.
                increment += existing;
            }
            SharedPrefs.put(ctx, StringDecoder._se_v1("").intern(), Integer.valueOf(increment));
            Bundle extras = new Bundle();
            extras.putString(StringDecoder._se_v1("").intern(), PushConfig.packageName);
            extras.putString(StringDecoder._se_v1("").intern(), getLaunchActivityName(ctx));
            extras.putInt(StringDecoder._se_v1("").intern(), increment);
            // The new total is saved before this call, so it stays stored even when the provider
            // call throws and false is returned.
            ctx.getContentResolver().call(Uri.parse(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern(), (String) null, extras);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean anyEmpty(String... values) {
        // Returns true at the first null or empty value; with no arguments at all the result is
        // false.
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.isEmpty(values[i])) {
                return true;
            }
        }
        return false;
    }
}
