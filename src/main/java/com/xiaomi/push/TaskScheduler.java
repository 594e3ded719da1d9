/*
 * Runs tasks on one daemon thread after a delay or at a fixed rate, with times in seconds. Tasks
 * are tracked by their getId string, and a new task is not scheduled while one with the same id is
 * still pending. cancel removes the entry so the id can be scheduled again.
 */
package com.xiaomi.push;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// Runs tasks after a delay or periodically (in seconds); one pending task per id
public final class TaskScheduler {
    private static volatile TaskScheduler instance;
    /**
     * A single daemon thread runs every task one after another, so a slow task delays the rest and
     * the thread does not keep the process alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskScheduler");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Futures by task id; schedule, schedulePeriodic and cancel are synchronized, so they never
     * change the map at the same time.
     */
    private final HashMap<String, ScheduledFuture<?>> tasks = new HashMap<>();

    /**
     * The context is not used; every caller gets the same instance, made once under a
     * double-checked lock on the volatile field.
     */
    public static TaskScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public synchronized void schedule(Task task, int delay) {
        // A second task with a pending id is silently dropped, and the first keeps its original
        // delay.
        if (!isPending(task.getId())) {
            tasks.put(task.getId(), executor.schedule(task, delay, TimeUnit.SECONDS));
        }
    }

    // first run one interval after the delay; false when a task of that id is pending
    public synchronized boolean schedulePeriodic(Task task, int interval, int delay) {
        if (isPending(task.getId())) {
            return false;
        }
        // First run at delay + interval, for example delay 60 and interval 3600 give the first run
        // after 3660 seconds, then one every 3600.
        tasks.put(task.getId(), executor.scheduleAtFixedRate(task, delay + interval, interval, TimeUnit.SECONDS));
        return true;
    }

    public synchronized void cancel(String id) {
        ScheduledFuture<?> future = tasks.remove(id);
        if (future != null) {
            // Passing false lets a run already in progress finish instead of interrupting it.
            future.cancel(false);
        }
    }

    private boolean isPending(String id) {
        ScheduledFuture<?> future = tasks.get(id);
        // A periodic future is done only after a cancel or after its task throws, since an
        // exception stops later runs; in either case the id is free again.
        return future != null && !future.isDone();
    }

    public abstract static class Task implements Runnable {
        public abstract String getId();
    }
}
