package com.igexin.b.a.socket;

import com.igexin.base.core.task.Task;
import com.igexin.base.kit.net.TaskQueue;

/** A socket-layer task (connect, read, write) that loops on a worker thread until stopped, then reports. */
public abstract class AbstractTask extends Task {
    public enum State { SUCCESS, FAILED, CANCELLED }

    public volatile State state;
    public String errorMessage;
    public volatile boolean running;
    public volatile boolean finished;

    public AbstractTask(int type, TaskQueue codec) {
        this.taskType = type;
    }

    /** Starts the loop, unless the task was stopped before it began. */
    public void runLoop() {
        running = state != State.CANCELLED;
    }

    /** Reports the outcome once the loop has ended. */
    public void finish() {
    }

    public abstract int getType();

    public abstract void stopLoop();

    @Override
    public final void process() {
        runLoop();
    }

    @Override
    public final void afterProcess() {
        finish();
    }

    @Override
    public final boolean isAsync() {
        return true;
    }

    @Override
    public final int getTypeCode() {
        return getType();
    }
}
