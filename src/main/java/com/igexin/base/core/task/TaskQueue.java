/*
 * Holds tasks in a priority queue under one lock and hands each to a consumer through take() once
 * it is due. add and reschedule re-insert a task so the heap re-sorts it, and each change signals
 * the condition that take() waits on, so a waiting taker re-checks the head. While the head is not
 * due, take() records its time in nextAlarmTime and asks the executor for a wake-up only when that
 * time differs from the one last recorded.
 */
package com.igexin.base.core.task;

import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** The dispatcher's tasks, ordered by its comparator (time, then priority); take() waits for the head to be due. */
@SuppressWarnings("unchecked")
public final class TaskQueue<E extends Task> {
    public final PriorityQueue<E> tasks;
    public final AtomicInteger sequence = new AtomicInteger();
    public final AtomicLong nextAlarmTime = new AtomicLong(-1);
    /**
     * Source of sortKey for tasks added with sortKey 0; it counts up from 1, so each such task
     * gets a distinct, increasing key.
     */
    private final AtomicLong order = new AtomicLong();
    private final TaskExecutor executor;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition changed = lock.newCondition();

    public TaskQueue(Comparator comparator, TaskExecutor executor) {
        this.tasks = new PriorityQueue<>(11, comparator);
        this.executor = executor;
    }

    public boolean add(E task) {
        lock.lock();
        try {
            // 0 means unset; a key already set is kept, so adding the task again does not change
            // it.
            if (task.sortKey == 0) {
                task.sortKey = order.incrementAndGet();
            }
            // Removing first keeps a task equal to one already queued from being held twice, and
            // re-offering places it by its current fields.
            tasks.remove(task);
            tasks.offer(task);
            changed.signalAll();
            return true;
        } finally {
            lock.unlock();
        }
    }

    /** Re-sorts a queued task after its time changed; a task not in the queue stays out. */
    void reschedule(Task task) {
        lock.lock();
        try {
            if (tasks.remove(task)) {
                tasks.offer((E) task);
                changed.signalAll();
            }
        } finally {
            lock.unlock();
        }
    }

    public boolean offerTask(E task) {
        return add(task);
    }

    public boolean containsTaskOf(Class<?> type) {
        lock.lock();
        try {
            for (E task : tasks) {
                if (type.isInstance(task)) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    public void removeByType(Class<?> type) {
        lock.lock();
        try {
            Iterator<E> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                E task = iterator.next();
                if (type.isInstance(task)) {
                    task.removed = true;
                    iterator.remove();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /** The head task once it is due; while it is not, a wake-up alarm is set for it. Interruptible. */
    public E take() throws InterruptedException {
        lock.lockInterruptibly();
        try {
            while (true) {
                E head = tasks.peek();
                if (head == null) {
                    nextAlarmTime.set(-1);
                    changed.await();
                    continue;
                }
                long wait = head.scheduledTime - System.currentTimeMillis();
                if (wait <= 0) {
                    nextAlarmTime.set(-1);
                    return tasks.poll();
                }
                // getAndSet both records the head's time and tells whether it changed: two loops
                // over a head due at 5000 call the executor once.
                if (nextAlarmTime.getAndSet(head.scheduledTime) != head.scheduledTime && executor != null) {
                    executor.scheduleWakeAt(head.scheduledTime);
                }
                // Returns early on a signal from add or reschedule, so an earlier task that was
                // just added becomes the head on the next loop.
                changed.await(wait, TimeUnit.MILLISECONDS);
            }
        } finally {
            lock.unlock();
        }
    }
}
