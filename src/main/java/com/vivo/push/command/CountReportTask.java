/*
 * Stores the two counters from a CounterMessage into PushStateHelper as ints, each under its own
 * decoded key. Nothing is returned or dispatched.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.message.CounterMessage;
import com.vivo.push.util.PushStateHelper;

public final class CountReportTask extends BaseNotifyCommand {
    public CountReportTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        // A command of another type throws ClassCastException here.
        CounterMessage counterMessage = (CounterMessage) pushCommand;
        int first = counterMessage.getFirst();
        int second = counterMessage.getSecond();
        // Both values are written unconditionally, overwriting whatever was stored before.
        PushStateHelper.getInstance().putInt(StringDecoder._se_v1("").intern(), first);
        PushStateHelper.getInstance().putInt(StringDecoder._se_v1("").intern(), second);
    }
}
