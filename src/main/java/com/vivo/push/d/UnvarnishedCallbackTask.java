/*
 * Delivers an unvarnished message to the owning task's callback when run.
 */
package com.vivo.push.d;

import com.vivo.push.model.UnvarnishedMessage;

/**
 * 把透传消息交给应用回调（主线程）
 */
final class UnvarnishedCallbackTask implements Runnable {
    private final p task;
    private final UnvarnishedMessage message;

    public UnvarnishedCallbackTask(p task, UnvarnishedMessage message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public final void run() {
        // Context comes from p.a(task) and the callback is read from the task at run time, so both
        // must be ready before this runs.
        this.task.callback.onTransmissionMessage(p.a(this.task), this.message);
    }
}
