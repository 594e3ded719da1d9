package com.igexin.push.strategy;

import com.igexin.b.a.socket.ConnectionManager;
import com.igexin.push.core.PushConfig;

/** The connection strategy: its reconnect delays and what to do when the peer closes. */
public final class PushRuntime {
    public volatile DelayProvider delayProvider = new BackoffDelayProvider();
    /** Polling while disconnected (a stored setting). */
    public volatile boolean enabled;

    private PushRuntime() {
    }

    /** The network changed: the reconnect back-off starts over. */
    public void resetDelay() {
        PushConfig.reconnectDelay = 0;
    }

    /** The server answered a heartbeat: the reconnect back-off starts over. */
    public void onHeartbeatReceived() {
        PushConfig.reconnectDelay = 0;
    }

    /** The server closed the connection: tear it down. */
    public void onPeerClosed() {
        ConnectionManager.getInstance().f();
    }

    public static final class Holder {
        private static final PushRuntime INSTANCE = new PushRuntime();

        private Holder() {
        }

        public static PushRuntime getInstance() {
            return INSTANCE;
        }
    }
}
