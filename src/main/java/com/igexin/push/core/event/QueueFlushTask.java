package com.igexin.push.core.event;

import com.igexin.base.core.task.Task;

/** Posted to the dispatcher, it first drops the events still waiting there. */
public class QueueFlushTask extends Task {

    @Override
    public void process() {
    }
}
