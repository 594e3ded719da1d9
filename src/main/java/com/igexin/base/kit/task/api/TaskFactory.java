package com.igexin.base.kit.task.api;

import com.igexin.base.core.task.Task;

/** Makes the tasks that carry data to an address. */
public interface TaskFactory {

    byte getTaskType(Task task);

    Task newTask(Object address, Object codec);

    boolean isSupported(Task task);
}
