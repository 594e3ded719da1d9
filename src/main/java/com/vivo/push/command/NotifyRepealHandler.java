/*
 * Handles a command to withdraw a shown notification by id. When PushManager2 has verification
 * enabled and the inherited verifySignature check rejects the command's id string and label, it
 * sends back a 1021 MapCommand instead of acting. Otherwise it asks NotifyAdapterUtil to remove
 * the notification, logs the outcome and reports event 1031 only on success.
 */
package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager2;
import com.vivo.push.message.LongIdCommand;
import com.vivo.push.message.MapCommand;
import com.vivo.push.util.Logger2;
import com.vivo.push.util.NotifyStatistics;
import com.vivo.push.util.AppInfoUtils;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;

final class NotifyRepealHandler extends BaseNotifyCommand
{

    public NotifyRepealHandler(PushCommand pushcommand)
    {
        super(pushcommand);
    }

    @Override
    public final void execute(PushCommand pushcommand)
    {
        LongIdCommand command = (LongIdCommand)pushcommand;
        boolean verifyEnabled = PushManager2.getInstance().isVerifyEnabled();
        String tag = H1e40f260._se_v1("").intern();
        // With verification off, every command goes straight to removal.
        if(verifyEnabled && !verifySignature(AppInfoUtils.getClientInfo(this.context), command.getIdString(), command.getLabel()))
        {
            Logger2.debug(tag, H1e40f260._se_v1("").intern());
            MapCommand mapcommand = new MapCommand(1021L);
            HashMap<String, String> hashmap = new HashMap<>();
            String s1 = String.valueOf(command.getTime());
            // The command's time is sent as a string; the version entry is added only when a
            // non-empty app version is found for this package.
            hashmap.put(H1e40f260._se_v1("").intern(), s1);
            Context context1 = this.context;
            String appVersion = AppInfoUtils.getAppVersion(context1, context1.getPackageName());
            if(!TextUtils.isEmpty(appVersion))
                hashmap.put(H1e40f260._se_v1("").intern(), appVersion);
            mapcommand.setParams(hashmap);
            PushManager2.getInstance().sendCommand(mapcommand);
            return;
        }
        boolean repealed = NotifyAdapterUtil.repealNotifyById(this.context, command.getId());
        Logger2.debug(tag, (new StringBuilder(H1e40f260._se_v1("").intern())).append(command.getId()).append(H1e40f260._se_v1("").intern()).append(repealed).toString());
        // A false result sends nothing back; it is only written to the debug log and the error
        // log.
        if(repealed)
        {
            Logger2.logInfo(this.context, (new StringBuilder(H1e40f260._se_v1("").intern())).append(command.getId()).toString());
            NotifyStatistics.reportEvent(this.context, command.getId(), 1031L);
        } else
        {
            Logger2.debug(tag, (new StringBuilder(H1e40f260._se_v1("").intern())).append(command.getId()).toString());
            Logger2.logError(this.context, (new StringBuilder(H1e40f260._se_v1("").intern())).append(command.getId()).toString());
        }
    }
}
