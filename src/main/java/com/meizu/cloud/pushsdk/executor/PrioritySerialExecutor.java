/*
 * Provides one shared, lazily created executor that runs submitted tasks one at a time, in
 * submission order, on a single high-priority thread.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.H1e40f260;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PrioritySerialExecutor implements Executor {
    public static class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, which creates the single
         * instance without locking.
         */
        private static PrioritySerialExecutor INSTANCE = new PrioritySerialExecutor();
        public static PrioritySerialExecutor getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
    /**
     * One core thread and an unbounded queue make tasks wait in FIFO order. Priority 10 is
     * Thread.MAX_PRIORITY, and the thread never times out once created.
     */
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactoryBuilder()
                            .setPriority(10)
                            .setNameFormat(H1e40f260._se_v1("").intern())
                            .build());

    public static PrioritySerialExecutor getInstance(){
        return InstanceHolder.getInstance();
    }

    private PrioritySerialExecutor(){
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
