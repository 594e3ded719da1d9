package com.igexin.b.a.socket;

/** SocketHandler's case for each step (by step - 1): 0 none, 1 connect, 2 started, 3 attach, 4 close, 5 teardown, 6 notify. */
final class MessageSwitchMap {
    static final int[] indexes = {5, 0, 3, 6, 2, 4, 1};

    private MessageSwitchMap() {
    }
}
