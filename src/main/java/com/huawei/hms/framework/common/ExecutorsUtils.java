/*
 * Creates cached thread pools whose threads are named after the given name plus a running number.
 */
package com.huawei.hms.framework.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools with named threads.
 */
public class ExecutorsUtils {
    public static ExecutorService newCachedThreadPool(final String name) {
        // Each pool has its own counter, so a pool named "grs" creates grs-1, grs-2 and so on;
        // another pool starts again at 1.
        final AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, name + "-" + count.incrementAndGet());
            }
        });
    }
}
