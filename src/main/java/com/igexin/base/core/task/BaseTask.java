/*
 * Adapts Task for subclasses that override run: process calls run, and the constructor sets the
 * type code that the dispatcher routes by.
 */
package com.igexin.base.core.task;

/** A task whose work is its {@link #run()}. */
public abstract class BaseTask extends Task {

    public BaseTask(int type) {
        this.taskType = type;
    }

    public void run() {
    }

    public int getPriority() {
        return priority;
    }

    public void onCancel() {
    }

    public void onStop() {
    }

    @Override
    public void process() throws Exception {
        run();
    }
}
