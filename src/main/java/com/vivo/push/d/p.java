/*
 * Handles an incoming passthrough push command by first acknowledging it, then either reporting a
 * rejection or handing the message to a background task. The acknowledgement is a TokenMessage
 * carrying the command's time, sent before any check, so even rejected commands are acknowledged.
 * When push is disabled in the client config, a MapCommand with code 1020 is sent back. When
 * signature verification is on and fails, code 1021 is sent back. Both rejection reports carry the
 * command time and, when known, the app version. Otherwise the parsed message is passed to an
 * UnvarnishedCallbackTask on the TaskDispatcher.
 */
package com.vivo.push.d;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager2;
import com.vivo.push.TaskDispatcher;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.BaseNotifyCommand;
import com.vivo.push.message.MapCommand;
import com.vivo.push.message.TokenMessage;
import com.vivo.push.message.UnvarnishedCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.AppInfoUtils;
import com.vivo.push.util.Logger2;

import java.util.HashMap;

public final class p extends BaseNotifyCommand {
    public p(PushCommand pushcommand) {
        super(pushcommand);
    }

    /**
     * Static accessor that lets helper classes in this package reach the protected context of a
     * given task.
     */
    public static Context a(p task)
    {
        return task.context;
    }

    @Override
    public final void execute(PushCommand pushcommand) {
        UnvarnishedCommand unvarnishedcommand = (UnvarnishedCommand)pushcommand;
        // The command time is the only identifier sent back, so the same time string also keys the
        // rejection reports below.
        TokenMessage tokenmessage = new TokenMessage(String.valueOf(unvarnishedcommand.getTime()));
        PushManager2.getInstance().sendCommand(tokenmessage);
        boolean enablePush = ClientConfigManagerImpl.getInstance(context).isEnablePush();
        String extraKey = H1e40f260._se_v1("").intern();
        String idKey = H1e40f260._se_v1("").intern();
        String tag = H1e40f260._se_v1("").intern();
        if(!enablePush)
        {
            Logger2.debug(tag, new StringBuilder(H1e40f260._se_v1("").intern()).append(pushcommand).append("").toString());
            // Code 1020 marks a command dropped because push is disabled; the time goes under
            // idKey so the report can be matched to the command.
            MapCommand mapcommand = new MapCommand(1020L);
            HashMap hashmap = new HashMap();
            hashmap.put(idKey, String.valueOf(unvarnishedcommand.getTime()));
            String s = AppInfoUtils.getAppVersion(context, context.getPackageName());
            // The version entry is optional: an empty or null version leaves the map with only the
            // time entry.
            if(!TextUtils.isEmpty(s))
                hashmap.put(extraKey, s);
            mapcommand.setParams(hashmap);
            PushManager2.getInstance().sendCommand(mapcommand);
            return;
        }
        // Because of the short-circuit, verifySignature runs only when PushManager2 has
        // verification enabled. A failed check sends code 1021 in the same map layout as the 1020
        // report.
        if(PushManager2.getInstance().isVerifyEnabled() && !verifySignature(AppInfoUtils.getClientInfo(context), unvarnishedcommand.getMessageJson(), unvarnishedcommand.getLabel()))
        {
            MapCommand mapcommand1 = new MapCommand(1021L);
            HashMap hashmap1 = new HashMap();
            hashmap1.put(idKey, String.valueOf(unvarnishedcommand.getTime()));
            String extra = AppInfoUtils.getAppVersion(context, context.getPackageName());
            if(!TextUtils.isEmpty(extra))
                hashmap1.put(extraKey, extra);
            mapcommand1.setParams(hashmap1);
            PushManager2.getInstance().sendCommand(mapcommand1);
            return;
        }
        UnvarnishedMessage unvarnishedmessage = unvarnishedcommand.getMessage();
        // A command whose message failed to parse yields null here; it is logged and dropped
        // without any report.
        if(unvarnishedmessage != null)
        {
            int targetType = unvarnishedmessage.getTargetType();
            String tragetContent = unvarnishedmessage.getTragetContent();
            Logger2.debug(tag, new StringBuilder(H1e40f260._se_v1("").intern()).append(targetType).append(H1e40f260._se_v1("").intern()).append(tragetContent).toString());
            TaskDispatcher.dispatch(new UnvarnishedCallbackTask(this, unvarnishedmessage));
        } else
        {
            Logger2.error(tag, "");
        }
    }

}
