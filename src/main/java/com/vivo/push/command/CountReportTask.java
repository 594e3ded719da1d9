package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.message.CounterMessage;
import com.vivo.push.util.PreferenceStore;

public final class CountReportTask extends BaseNotifyCommand {
    public CountReportTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void process(PushCommand pushCommand) {
        CounterMessage counterMessage = (CounterMessage) pushCommand;
        int first = counterMessage.getFirst();
        int second = counterMessage.getSecond();
        PreferenceStore.getInstance().putInt(StringDecoder._se_v1("").intern(), first);
        PreferenceStore.getInstance().putInt(StringDecoder._se_v1("").intern(), second);
    }
}
