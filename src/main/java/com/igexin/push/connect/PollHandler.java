package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The address list of the poll mode, kept in the stored cache tagB (its result in secretB). */
public final class PollHandler extends XfrCache {
    private static volatile PollHandler instance;

    /** Made on first use: the cache's constructor already asks for it. */
    private XfrNetInfo listener;

    private PollHandler() {
        super(PushConfig.tagB, PushConfig.secretB);
    }

    public static PollHandler getInstance() {
        if (instance == null) {
            synchronized (PollHandler.class) {
                if (instance == null) {
                    instance = new PollHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public int getType() {
        return XfrConfig.Mode.POLL;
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
