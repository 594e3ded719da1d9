/*
 * Provides one shared, lazily created executor that runs each submitted task at once on a pooled
 * thread.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.H1e40f260;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedExecutor implements Executor {
    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance without locking.
     */
    public static class InstanceHolder {
        private static CachedExecutor INSTANCE = new CachedExecutor();
        public static CachedExecutor getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
    /**
     * There are no core threads, the pool has no effective upper limit, and the SynchronousQueue
     * hands each task straight to an idle or new thread. Threads left idle for 60 seconds exit.
     */
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new ThreadFactoryBuilder()
                            .setNameFormat(H1e40f260._se_v1("").intern())
                            .build());

    public static CachedExecutor getInstance(){
        return InstanceHolder.getInstance();
    }

    private CachedExecutor(){
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
