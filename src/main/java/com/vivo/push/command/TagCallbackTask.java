package com.vivo.push.command;

import java.util.List;

/**
 * 把标签操作的结果交给应用回调（主线程）
 */
final class TagCallbackTask implements Runnable {
    private final BaseNotifyCommand owner;
    private final int code;
    private final List<String> succeeded;
    private final List<String> failed;
    private final String requestId;

    public TagCallbackTask(BaseNotifyCommand owner, int code, List<String> succeeded, List<String> failed,
            String requestId) {
        this.owner = owner;
        this.code = code;
        this.succeeded = succeeded;
        this.failed = failed;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        this.owner.callback.onTagResult(this.owner.context, this.code, this.succeeded, this.failed, this.requestId);
    }
}
