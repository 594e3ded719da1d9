/*
 * Tells whether the calling code runs in the app's main process by comparing the running process
 * name with the package name.
 */
package com.xiaomi.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class ProcessUtils {
    // the main process is the one named after the package
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list leads to false.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The list is searched for the entry whose pid is this process's id.
                if (process.pid == Process.myPid()) {
                    // A secondary process such as one named package:remote does not match and
                    // gives false.
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        // Also false when this pid is not in the list.
        return false;
    }
}
