/*
 * A shared single daemon thread for gtc background work; the daemon flag means an idle queue does
 * not keep the process alive.
 */
package com.getui.gtc.base.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The gtc background queue: one thread, tasks in order, now or after a delay.
 */
public final class ScheduleQueue {

    private static final ScheduleQueue instance = new ScheduleQueue();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "gtc-schedule");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ScheduleQueue getInstance() {
        return instance;
    }

    public void addSchedule(Runnable task) {
        // Runs after tasks already queued; an exception from a task is held in the discarded
        // future, so it is not reported and the thread keeps running.
        executor.execute(task);
    }

    public void addSchedule(Runnable task, long delayMillis) {
        // A delayed task runs once, at least delayMillis later, in turn with any other tasks that
        // are due.
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
