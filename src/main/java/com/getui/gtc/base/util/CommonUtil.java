/*
 * Tells whether the current process is the app's main process by finding this pid among the
 * running processes and comparing its name with the package name.
 */
package com.getui.gtc.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.getui.gtc.base.GtcProvider;

/**
 * Process helpers.
 */
public final class CommonUtil {

    /** Whether this is the app's main process (the one named after its package). */
    public static boolean isMainProcess() {
        Context context = GtcProvider.context();
        // The answer is false before GtcProvider sets the context, when the pid is not listed, or
        // when the lookup throws; a process named "pkg:push" does not count as main.
        if (context == null) {
            return false;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}
