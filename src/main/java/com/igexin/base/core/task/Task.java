package com.igexin.base.core.task;

import com.igexin.base.core.task.api.Processable;
import com.igexin.base.core.task.api.TaskCallback;
import com.igexin.base.core.task.api.TaskListener;

import java.util.concurrent.TimeUnit;

/** A unit of work the dispatcher runs at its scheduled time, by priority. */
public abstract class Task implements Processable {
    public static TaskExecutor dispatcher;

    public volatile long scheduledTime;
    public int priority;
    public long sortKey;
    public int groupId;
    public int taskType;
    public byte status;
    public Object attachment;
    public TaskCallback callback;
    public int listenerCode;
    public TaskListener listener;
    public volatile boolean failed;
    public Exception exception;
    public volatile boolean removed;
    public volatile boolean done;
    public volatile boolean disabled;
    public volatile boolean cyclic;
    public volatile boolean dispatched;

    public void setState(byte status) {
        this.status = status;
    }

    /** Schedules the next run {@code delay} from now (0: now); a queued task is re-sorted. */
    public void setDelay(long delay, TimeUnit unit) {
        scheduledTime = delay > 0 ? System.currentTimeMillis() + unit.toMillis(delay) : 0;
        TaskExecutor executor = dispatcher;
        if (executor != null) {
            executor.taskQueue.reschedule(this);
        }
    }

    public void setListener(int code, TaskListener listener) {
        this.listenerCode = code;
        this.listener = listener;
    }

    public void prepare() {
    }

    public abstract void process() throws Exception;

    public void afterProcess() {
    }

    /** After a failure: the task is finished, so the dispatcher does not queue it again. */
    public void cleanup() {
        done = true;
    }

    public void onException() {
    }

    /** A cyclic task stays due for its next run; any other is done. */
    public void complete() {
        if (!cyclic) {
            done = true;
        }
    }

    public boolean isAsync() {
        return false;
    }

    @Override
    public int getTypeCode() {
        return taskType;
    }

    @Override
    public boolean isInvalid() {
        return removed;
    }

    @Override
    public void setDispatched(boolean dispatched) {
        this.dispatched = dispatched;
    }

    @Override
    public long getHandlerId() {
        return 0;
    }
}
