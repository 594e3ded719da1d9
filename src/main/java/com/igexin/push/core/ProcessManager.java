package com.igexin.push.core;

import android.content.Context;

public final class ProcessManager {

    private ProcessManager() {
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
