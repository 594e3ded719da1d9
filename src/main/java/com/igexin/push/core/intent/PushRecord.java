package com.igexin.push.core.intent;

/** A push task's record that PushActivity shows, kept by {@link PushActivityManager} under its key. */
public final class PushRecord {
    private Long key;
    private String taskId;

    /** The record's key. */
    public Long getKey() {
        return key;
    }

    public String getTaskId() {
        return taskId;
    }
}
