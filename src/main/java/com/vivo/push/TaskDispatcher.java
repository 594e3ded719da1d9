/*
 * Posts runnables to a Handler on the main looper; dispatch returns at once and tasks run later,
 * in posting order.
 */
package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务投递到主线程执行
 */
public final class TaskDispatcher {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskDispatcher() {
    }

    public static void dispatch(Runnable task) {
        MAIN.post(task);
    }
}
