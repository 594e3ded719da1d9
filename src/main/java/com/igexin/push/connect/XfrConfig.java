package com.igexin.push.connect;

/** Timings and codes of the server address lookup (ms; not final so a run may shorten them). */
public final class XfrConfig {
    /** A checked address list is kept this long; checks run again after about twice this age. */
    public static long REFRESH_INTERVAL = 3600000L;
    /** Interval of the keep-alive timer that looks at the address list. */
    public static long checkInterval = 3600000L;
    /** A checked address stays preferred over its host name this long. */
    public static long resultTimeout = 3600000L;

    private XfrConfig() {
    }

    /** Connection modes: each has its own address list. */
    public static final class Mode {
        public static final int SOCKET = 1;
        public static final int POLL = 2;
    }

    /** The stored cache a list uses: the socket list the first, the poll list the second. */
    public static final class Role {
        public static final int PRIMARY = Mode.SOCKET;
        public static final int SECONDARY = Mode.POLL;
    }

    /** Result of one host check. */
    public static final class Status {
        public static final int SUCCESS = 0;
        public static final int FAILURE = 1;
    }
}
