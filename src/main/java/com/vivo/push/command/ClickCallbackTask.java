/*
 * Carries a click command and its message, and calls the click callback when run.
 */
package com.vivo.push.command;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * 把通知点击交给应用回调（主线程）
 */
final class ClickCallbackTask implements Runnable {
    private final NotifyClickCommand command;
    private final UPSNotificationMessage message;

    public ClickCallbackTask(NotifyClickCommand command, UPSNotificationMessage message) {
        this.command = command;
        this.message = message;
    }

    @Override
    public final void run() {
        // The callback field and the context (read through NotifyClickCommand.getContext) are both
        // read at run time, so the callback must already be set.
        this.command.callback.onNotificationMessageClicked(NotifyClickCommand.getContext(this.command), this.message);
    }
}
