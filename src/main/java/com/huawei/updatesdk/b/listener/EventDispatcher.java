/*
 * Routes update-progress events to registered listeners through one shared Dispatcher created in
 * the static initializer. Callers register with getDispatcher().addListener. The singleton's
 * notifyStarted, notifyFinished and notifyFailed become dispatch calls carrying the codes 1, 0 and
 * 2 with the given intent. Each read or change of the listener list happens while holding the
 * list's own monitor.
 */
package com.huawei.updatesdk.b.listener;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.intent.wrapper.IntentWrapper;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {

    private static Dispatcher dispatcher;
    static {
        dispatcher = new Dispatcher() {

            // Guarded by its own monitor. Null and duplicate listeners are never stored, so each
            // listener gets an event at most once per dispatch.
            private final List<Listener> listeners;
            {
                listeners = new ArrayList<>();
            }

            @Override
            public void dispatch(int event, IntentWrapper intent) {
                synchronized (listeners) {
                    // Loops over a copy because the lock is reentrant: a listener may add or
                    // remove listeners from inside onEvent on this thread. Without the copy that
                    // would throw ConcurrentModificationException. Such changes take effect from
                    // the next dispatch.
                    for (Listener listener : new ArrayList<>(listeners)) {
                        listener.onEvent(event, intent);
                    }
                }
            }

            @Override
            public void addListener(Listener listener) {
                synchronized (listeners) {
                    if (listener == null) return;
                    if (listeners.contains(listener)) return;
                    try {
                        listeners.add(listener);
                    } catch (UnsupportedOperationException e) {
                        UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                    } catch (ClassCastException e) {
                        UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                    } catch (IllegalArgumentException e) {
                        UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                    }
                }
            }

            @Override
            public void removeListener(Listener listener) {
                synchronized (listeners) {
                    try {
                        // Removing a listener that was never added leaves the list unchanged.
                        listeners.remove(listener);
                    } catch (UnsupportedOperationException e) {
                        UpdateLog.error(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                    }
                }
            }
        };
    }

    private static EventDispatcher instance = new EventDispatcher();

    private EventDispatcher() {}

    public static Dispatcher getDispatcher() {
        return dispatcher;
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void notifyStarted(IntentWrapper intent) {
        dispatcher.dispatch(1, intent);
    }

    public void notifyFinished(IntentWrapper intent) {
        dispatcher.dispatch(0, intent);
    }

    public void notifyFailed(IntentWrapper intent) {
        dispatcher.dispatch(2, intent);
    }
}
