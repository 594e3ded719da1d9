/*
 * Repeating timer task whose period is Dispatcher's interval, read at construction and again each
 * time it reschedules. Each run sets up channels and records lastStartupTime. With an active
 * connection it requests a sync and keeps its current delay; otherwise it reschedules with the
 * interval as it stands now. onRestart reschedules the same way unless the task is cancelled.
 */
package com.igexin.push.schedule.timer;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.Dispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.util.PushCommandHandler;

import java.util.concurrent.TimeUnit;

public final class StartupTask extends BaseTimerTask {

    public static final int TYPE_ID = -2147483642;

    private static StartupTask instance;

    public StartupTask() {
        super(Dispatcher.getInstance().getInterval(), (byte) 0);
        cyclic = true;
    }

    /**
     * Lazily created and not synchronized; the constructor is public, so other instances can also
     * exist.
     */
    public static StartupTask getInstance() {
        if (instance == null) {
            instance = new StartupTask();
        }
        return instance;
    }

    private static void reset() {

    }

    @Override
    public void execute() {
        PushCommandHandler.getInstance().initChannels();


        PushConfig.lastStartupTime = System.currentTimeMillis();

        // This branch sets no new delay, so the next run uses the delay already in place.
        if (PushConfig.active) {

            System.currentTimeMillis();

            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);


            PushCommandHandler.getInstance().requestSync();
        } else {

            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
            scheduleNext();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // cancelled comes from the base class; a cancelled task keeps whatever delay it had.
        if (!cancelled) {
            scheduleNext();
        }
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    /**
     * Reads the interval on every call, so a changed Dispatcher interval takes effect on the next
     * reschedule.
     */
    public void scheduleNext() {
        setDelay(Dispatcher.getInstance().getInterval(), TimeUnit.MILLISECONDS);
    }

    private static final String EMPTY_TAG = "";
}
