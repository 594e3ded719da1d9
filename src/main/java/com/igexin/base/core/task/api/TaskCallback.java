package com.igexin.base.core.task.api;

/** A task's callback, kept with the task. */
public interface TaskCallback {
}
