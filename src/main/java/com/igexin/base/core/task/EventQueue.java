package com.igexin.base.core.task;

import com.igexin.base.core.task.api.Processable;

import java.util.concurrent.ConcurrentLinkedQueue;

/** The events posted to the dispatcher, delivered in order by its thread. */
public final class EventQueue {
    private final ConcurrentLinkedQueue<Processable> events = new ConcurrentLinkedQueue<>();

    public void offer(Processable event) {
        events.offer(event);
    }

    public Processable poll() {
        return events.poll();
    }

    public boolean isEmpty() {
        return events.isEmpty();
    }

    public void reset() {
        events.clear();
    }

    /** Wakes whoever waits on this queue. */
    public synchronized void release() {
        notifyAll();
    }
}
