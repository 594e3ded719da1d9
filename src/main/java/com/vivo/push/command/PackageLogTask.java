/*
 * Logs this app's package name after a decoded prefix, then clears push data through the
 * ClientConfigManagerImpl instance for this context.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.util.Logger2;

final class PackageLogTask extends BaseNotifyCommand {
    public PackageLogTask(PushCommand command) {
        super(command);
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        String message = StringDecoder._se_v1("").intern() + this.context
                .getPackageName();
        Logger2.debug(StringDecoder._se_v1("").intern(), message);
        // Runs after the log whatever the command holds; the command's contents are never read.
        ClientConfigManagerImpl.getInstance(this.context).clearPush();
    }
}
