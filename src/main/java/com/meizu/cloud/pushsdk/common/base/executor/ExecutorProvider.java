/*
 * Creates one scheduled pool with two core threads lazily under the class lock, and returns that
 * same pool to every caller as a plain ExecutorService.
 */
package com.meizu.cloud.pushsdk.common.base.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

// The SDK's shared scheduled pool
public class ExecutorProvider {
    private static ScheduledThreadPoolExecutor executor;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(2);
        }
        return executor;
    }
}
