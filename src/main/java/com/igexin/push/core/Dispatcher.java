package com.igexin.push.core;

/**
 * The heartbeat interval (StartupTask's period): an answered heartbeat lets it grow a step up to the maximum; a
 * disconnect or a network change takes it back to the start.
 */
public final class Dispatcher {
    public static final long START_INTERVAL = 180000L;
    public static final long STEP = 60000L;
    public static final long MAX_INTERVAL = 420000L;
    private static final Dispatcher INSTANCE = new Dispatcher();

    public enum Event {
        HEARTBEAT, DISCONNECTED, NETWORK_CHANGED
    }

    private volatile long interval = START_INTERVAL;

    private Dispatcher() {
    }

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void dispatch(Event event) {
        if (event == Event.HEARTBEAT) {
            interval = Math.min(interval + STEP, MAX_INTERVAL);
        } else {
            interval = START_INTERVAL;
        }
    }

    public long getInterval() {
        return interval;
    }
}
