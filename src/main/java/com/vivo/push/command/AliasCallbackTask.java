/*
 * Reuses TagCallbackTask's fields and constructor, but run() reports the same code, lists and
 * request id through onAliasResult instead of onTagResult.
 */
package com.vivo.push.command;

import java.util.List;

/**
 * 把别名操作的结果交给应用回调（主线程）
 */
final class AliasCallbackTask extends TagCallbackTask {
    public AliasCallbackTask(BaseNotifyCommand owner, int code, List<String> succeeded, List<String> failed,
            String requestId) {
        super(owner, code, succeeded, failed, requestId);
    }

    @Override
    public final void run() {
        this.owner.callback.onAliasResult(this.owner.context, this.code, this.succeeded, this.failed, this.requestId);
    }
}
