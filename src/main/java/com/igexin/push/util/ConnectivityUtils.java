package com.igexin.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
