package com.heytap.mcssdk.utils;

import android.os.Handler;
import android.os.Looper;

// runs the SDK's callbacks on the main thread
public class f {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void b(Runnable runnable) {
        MAIN.post(runnable);
    }
}
