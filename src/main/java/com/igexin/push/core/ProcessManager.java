package com.igexin.push.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public final class ProcessManager {
    private static volatile String processName;

    private ProcessManager() {
    }

    /** The name of this process (looked up once until {@link #refresh()}). */
    public static String getProcessName(Context context) {
        String name = processName;
        if (name == null) {
            name = context.getPackageName();
            try {
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            } catch (Throwable ignored) {
            }
            processName = name;
        }
        return name;
    }

    /** Forgets the process name, so the next lookup asks again. */
    public static void refresh() {
        processName = null;
    }

    /** The SDK's Service in this app ({@link PushConstants#DEFAULT_NAME}). */
    public Class<?> getServiceClass(Context context) {
        return LogService.class;
    }

    /** The SDK's log Service, which relays its process's log lines to clients bound to it. */
    public Class<?> getLogServiceClass(Context context) {
        return LogService.class;
    }

    public static final class Holder {
        private static final ProcessManager INSTANCE = new ProcessManager();

        private Holder() {
        }

        public static ProcessManager getInstance() {
            return INSTANCE;
        }
    }
}
