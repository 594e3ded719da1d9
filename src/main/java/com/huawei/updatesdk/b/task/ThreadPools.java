/*
 * Holds two shared executors. Their threads are named by NamedThreadFactory with a per-factory
 * prefix plus a running number.
 */
package com.huawei.updatesdk.b.task;

import apkmanager.stringen.v1.H1e40f260;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final ThreadPoolExecutor fixedPool;
    public static final ThreadPoolExecutor cachedPool;
    static {
        // Core and max are both 2 and the queue is unbounded, so at most two tasks run at once and
        // the rest wait in arrival order.
        fixedPool = new ThreadPoolExecutor(2, 2,
                10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(H1e40f260._se_v1("").intern()));
        // With zero core threads, idle workers exit after 5 seconds, so the pool keeps no threads
        // while idle.
        cachedPool = new ThreadPoolExecutor(0, 2,
                5, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(H1e40f260._se_v1("").intern()));
    }

    public static class NamedThreadFactory implements ThreadFactory {
        private String namePrefix;
        private final AtomicInteger counter = new AtomicInteger();

        public NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // incrementAndGet numbers threads from 1, so the third thread a factory creates ends
            // with 3. It stays correct when several threads call it at once.
            return new Thread(r, this.namePrefix + H1e40f260._se_v1("").intern() + counter.incrementAndGet());
        }
    }
}
