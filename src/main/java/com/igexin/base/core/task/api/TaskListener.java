package com.igexin.base.core.task.api;

/** A task's listener, kept with the task under a code. */
public interface TaskListener {
}
