package com.igexin.push.schedule.timer;

import com.igexin.base.core.task.Task;

import java.util.concurrent.TimeUnit;

/** A timer on the dispatcher: its {@link #execute()} runs when due; a cyclic one sets its next time as it runs. */
public abstract class BaseTimerTask extends Task {
    public volatile boolean cancelled;

    public BaseTimerTask(long delayMillis, byte state) {
        setDelay(delayMillis, TimeUnit.MILLISECONDS);
        setState(state);
    }

    public abstract void execute();

    public abstract int getTypeId();

    @Override
    public void process() throws Exception {
        execute();
    }

    @Override
    public int getTypeCode() {
        return getTypeId();
    }

    /** Stops the timer: it does not run again. */
    public void cancel() {
        cancelled = true;
        cyclic = false;
        done = true;
        onCancel();
    }

    public void onCancel() {
    }

    /** Runs again after a cancel: due at its delay from now. */
    public void onRestart() {
        cancelled = false;
        done = false;
    }
}
