package com.igexin.push.schedule;

import com.igexin.push.schedule.timer.StartupTask;

/** The SDK's timers. */
public final class ScheduleManager {
    private static final ScheduleManager INSTANCE = new ScheduleManager();

    private ScheduleManager() {
    }

    public static ScheduleManager getInstance() {
        return INSTANCE;
    }

    /** The heartbeat timer starts its period again from now. */
    public void sync() {
        StartupTask.getInstance().scheduleNext();
    }
}
