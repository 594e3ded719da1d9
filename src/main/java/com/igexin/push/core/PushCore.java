package com.igexin.push.core;

import android.os.Handler;

import com.igexin.base.kit.net.TaskQueue;
import com.igexin.push.control.ConnectionController;
import com.igexin.push.core.storage.DatabaseHelper;

/** The push core: the parts the SDK's start hands to each other. */
public final class PushCore {
    /** Runs the socket layer's steps (a com.igexin.b.a.socket.SocketHandler). */
    public volatile Handler handler;
    /** The connection's codec chain. */
    public volatile TaskQueue codec;
    public volatile ConnectionController connectionController;
    /** The SDK's database (opening it loads the settings). */
    public volatile DatabaseHelper dbHelper;

    private PushCore() {
    }

    /** The server addresses changed: the login ends, the next connection logs in again. */
    public void refresh() {
        PushConfig.active = false;
    }

    public static final class Holder {
        private static final PushCore INSTANCE = new PushCore();

        private Holder() {
        }

        public static PushCore getInstance() {
            return INSTANCE;
        }
    }
}
