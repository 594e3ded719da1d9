/*
 * Holds an operation's result code, succeeded and failed lists and request id, and passes them to
 * the owner command's app callback when run.
 */
package com.vivo.push.command;

import java.util.List;

/**
 * 把标签操作的结果交给应用回调（主线程）
 */
class TagCallbackTask implements Runnable {
    /**
     * Package-private so AliasCallbackTask can read the same fields in its own run().
     */
    final BaseNotifyCommand owner;
    final int code;
    final List<String> succeeded;
    final List<String> failed;
    final String requestId;

    public TagCallbackTask(BaseNotifyCommand owner, int code, List<String> succeeded, List<String> failed,
            String requestId) {
        this.owner = owner;
        this.code = code;
        this.succeeded = succeeded;
        this.failed = failed;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // owner.callback and owner.context are read when run() executes, not at construction, so
        // they must be set before the task runs.
        this.owner.callback.onTagResult(this.owner.context, this.code, this.succeeded, this.failed, this.requestId);
    }
}
