package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The address list of the socket mode, kept in the stored cache tagA (its result in secretA). */
public final class SocketHandler extends XfrCache {
    private static volatile SocketHandler instance;

    /** Made on first use: the cache's constructor already asks for it. */
    private XfrNetInfo listener;

    private SocketHandler() {
        super(PushConfig.tagA, PushConfig.secretA);
    }

    public static SocketHandler getInstance() {
        if (instance == null) {
            synchronized (SocketHandler.class) {
                if (instance == null) {
                    instance = new SocketHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public int getType() {
        return XfrConfig.Mode.SOCKET;
    }

    @Override
    public synchronized XfrNetInfo getConfig() {
        if (listener == null) {
            listener = new XfrNetInfo() {
                @Override
                public void onResult(int status, ServerAddress address) {
                    if (status == XfrConfig.Status.SUCCESS) {
                        addRecordLocked(address);
                    }
                    scheduleSave();
                }
            };
        }
        return listener;
    }
}
