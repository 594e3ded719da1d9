/*
 * Provides one shared, lazily created executor that runs submitted tasks one at a time, in
 * submission order, on a single normal-priority thread.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.H1e40f260;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements Executor {
    public static class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, which creates the single
         * instance without locking.
         */
        private static SerialExecutor INSTANCE = new SerialExecutor();
        public static SerialExecutor getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
    /**
     * One core thread and an unbounded queue mean a second task waits until the first finishes.
     * The thread is kept alive after it is created.
     */
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactoryBuilder()
                            .setNameFormat(H1e40f260._se_v1("").intern())
                            .build());

    public static SerialExecutor getInstance(){
        return InstanceHolder.getInstance();
    }

    private SerialExecutor(){
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
