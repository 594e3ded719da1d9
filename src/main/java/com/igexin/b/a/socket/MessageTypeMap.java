package com.igexin.b.a.socket;

/** The socket layer's steps, sent to SocketHandler as message {@code what = step - 1}; two double as event modes. */
public final class MessageTypeMap {
    public static final int ERROR = 1;
    public static final int CLOSED = 2;
    public static final int ATTACH = 3;
    public static final int NOTIFY = 4;
    public static final int STARTED = 5;
    public static final int FINISHED = 6;
    public static final int CONNECT = 7;
    public static final int MODE = ERROR;

    private static final int[] TYPES = {ERROR, CLOSED, ATTACH, NOTIFY, STARTED, FINISHED, CONNECT};

    private MessageTypeMap() {
    }

    public static int[] getTypes() {
        return TYPES.clone();
    }
}
