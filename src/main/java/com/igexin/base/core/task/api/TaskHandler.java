package com.igexin.base.core.task.api;

/** Receives what the dispatcher delivers; registered with TaskExecutor.addTask. */
public interface TaskHandler {

    long getId();

    /** Returns true when the item was taken. */
    boolean handle(Processable item);
}
