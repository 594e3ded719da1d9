package com.igexin.push.connect;

import com.igexin.push.config.SDKUrlConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The addresses of one lookup, fastest first, and the one the connection uses: each connect takes the current
 * one; a disconnect moves on when it keeps failing; a heartbeat clears its failures.
 */
public final class XfrResult {
    public static final String LOG_TAG = "XfrResult";

    public enum Mode {
        NONE(0), PENDING(1), APPLIED(2);

        public final int code;

        Mode(int code) {
            this.code = code;
        }

        public static Mode fromCode(int code) {
            for (Mode mode : values()) {
                if (mode.code == code) {
                    return mode;
                }
            }
            return NONE;
        }
    }

    public int sequence;
    public long startTime;
    public long endTime;
    public volatile Mode mode = Mode.NONE;
    public final AtomicBoolean switched = new AtomicBoolean();
    public final Object lock = new Object();
    public int index;
    public final List<ServerAddress> addresses = new ArrayList<>();
    public final Comparator<ServerAddress> comparator = new Comparator<ServerAddress>() {
        @Override
        public int compare(ServerAddress first, ServerAddress second) {
            return Long.compare(first.getLatency(), second.getLatency());
        }
    };

    /** The addresses to use from now (none: null), fastest first. */
    public void apply(List<ServerAddress> list) {
        synchronized (lock) {
            addresses.clear();
            if (list != null) {
                addresses.addAll(list);
            }
            index = 0;
            Collections.sort(addresses, comparator);
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    private ServerAddress current() {
        return addresses.isEmpty() ? null : addresses.get(index % addresses.size());
    }

    /** Before a connect: the current address (its checked one while fresh) becomes the connect address. */
    public void prepare() {
        synchronized (lock) {
            ServerAddress address = current();
            if (address != null) {
                SDKUrlConfig.setConnectAddress(address.resolve(true));
            }
        }
    }

    /** The server answered: the current address's failures are forgotten. */
    public void reset() {
        synchronized (lock) {
            ServerAddress address = current();
            if (address != null) {
                address.clearCounters();
            }
        }
    }

    /** Disconnected: an address that is no longer available gives way to the next. */
    public void complete() {
        synchronized (lock) {
            ServerAddress address = current();
            if (address != null && !address.isAvailable()) {
                index = (index + 1) % addresses.size();
            }
        }
    }

    /** Starts over from the fastest address. */
    public void sync() {
        synchronized (lock) {
            index = 0;
            Collections.sort(addresses, comparator);
        }
    }
}
