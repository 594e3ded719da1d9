package com.igexin.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.igexin.base.kit.net.AddressParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;

import java.util.Calendar;

public final class ConnectivityUtils {
    /** Connections are sockets (else polling); each mode has its own address list. */
    private static volatile boolean socketMode = true;

    private ConnectivityUtils() {
    }

    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager manager = (ConnectivityManager) PushConfig.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    /** The network state is read again. */
    public static void refresh() {
        PushConfig.networkAvailable = isNetworkAvailable();
    }

    /** The device is known to the SDK (it has its device id), so it may connect before the server gave it a client id. */
    public static boolean isRegistered() {
        return PushConfig.deviceId != null && PushConfig.deviceId.length() > 0;
    }

    /** Whether the host is one of the push servers'. */
    public static boolean isValidHost(String host) {
        for (String address : SDKUrlConfig.getXfrAddress()) {
            try {
                if (AddressParser.parse(address)[1].equalsIgnoreCase(host)) {
                    return true;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return false;
    }

    /** Whether the app's process runs in the foreground. */
    public static boolean isAlive(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isSocketMode() {
        return socketMode;
    }

    /** Whether {@code time} falls in the silent hours. */
    public static boolean isSilentTime(long time) {
        int start = PushConfig.silentStart;
        int end = PushConfig.silentEnd;
        if (start == end) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return start < end ? hour >= start && hour < end : hour >= start || hour < end;
    }

    /** Whether a reconnect may be made now (the SDK is not paused). */
    public static boolean isReconnectAllowed() {
        return System.currentTimeMillis() >= PushConfig.pauseUntil;
    }
}
