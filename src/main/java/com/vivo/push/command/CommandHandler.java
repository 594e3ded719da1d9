/*
 * Forwards a push command to the target named by the NetworkState, after checks that depend on its
 * type. execute rejects a missing context or command, then reads the state once and uses it twice.
 * The switch validates package commands or updates debug logging, and the tail forwards the
 * command, swaps in a PingMessage when the state is unavailable, or stops when there is no state.
 * Rejections are reported through PushManager2.onCommandResult, keyed by the command token.
 */
package com.vivo.push.command;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager2;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.message.IntCommand;
import com.vivo.push.message.PackageCommand;
import com.vivo.push.message.PingMessage;
import com.vivo.push.model.NetworkState;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.CommandResultUtils;
import com.vivo.push.util.Logger2;
import com.vivo.push.util.PushStateHelper;

public final class CommandHandler extends BaseCommandHandler
{
    public CommandHandler(PushCommand pushcommand)
    {
        super(pushcommand);
    }

    @Override
    public final void execute(PushCommand pushcommand)
    {
        Context context = this.context;
        String logPrefix = H1e40f260._se_v1("").intern();
        String tag = H1e40f260._se_v1("").intern();
        if(context == null)
        {
            Logger2.debug(tag, (new StringBuilder(logPrefix)).append(pushcommand).append(H1e40f260._se_v1("").intern()).toString());
            return;
        }
        if(pushcommand == null)
        {
            Logger2.debug(tag, H1e40f260._se_v1("").intern());
            return;
        }
        // Null means no state could be read; the switch and the tail handle null differently from
        // an unavailable state.
        NetworkState networkstate = AppUtils.getNetworkState(context);
        switch(pushcommand.getType())
        {
        default:
            break;

        case 2002:
        case 2003:
        case 2004:
        case 2005:
            // With an available state, checkCommand runs on the cast PackageCommand; a nonzero
            // code is reported against its token and ends execution, while zero falls through to
            // forwarding. A null state instead reports 1005 and later returns at the null check
            // without forwarding.
            if(networkstate != null && !networkstate.isUnavailable())
            {
                PackageCommand appcommand = (PackageCommand)pushcommand;
                int errorCode = CommandResultUtils.checkCommand(appcommand);
                if(errorCode != 0)
                {
                    PushManager2.getInstance().onCommandResult(appcommand.getToken(), errorCode);
                    return;
                }
                break;
            }
            // an unavailable push service answers 1004 below
            if(networkstate == null)
                PushManager2.getInstance().onCommandResult(((PackageCommand)pushcommand).getToken(), 1005);
            break;

        case 2011:
            // Debug logging follows the config's verdict for the state carried by the IntCommand.
            Logger2.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug(((IntCommand)pushcommand).getState()));
            break;

        case 2009:
            // Only when debug ends up on are listeners told and both PushStateHelper stores
            // cleared, plus the push config if PushManager2 is not initialized.
            Logger2.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug());
            if(Logger2.isDebug())
            {
                PushManager2.getInstance().onDebugEnabled();
                PushStateHelper pushstatehelper = new PushStateHelper();
                pushstatehelper.init(this.context, H1e40f260._se_v1("").intern());
                pushstatehelper.clear();
                PushStateHelper pushstatehelper1 = new PushStateHelper();
                pushstatehelper1.init(this.context, H1e40f260._se_v1("").intern());
                pushstatehelper1.clear();
                if(!PushManager2.getInstance().isInitialized())
                    ClientConfigManagerImpl.getInstance(this.context).clearPush();
            }
            break;
        }
        if(networkstate == null)
        {
            Logger2.debug(tag, (new StringBuilder(logPrefix)).append(pushcommand).append(H1e40f260._se_v1("").intern()).toString());
            return;
        }
        String servicePackage = networkstate.getName();
        if(networkstate.isUnavailable())
        {
            // Report the failure and deliver a ping instead of the original command
            try
            {
                // For a command that is not a PackageCommand the cast throws ClassCastException,
                // which the catch absorbs so the ping is still sent.
                PushManager2.getInstance().onCommandResult(((PackageCommand)pushcommand).getToken(), 1004);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            // Reassigned so the log and the final call see the ping, not the original command.
            pushcommand = new PingMessage();
            Logger2.debug(tag, (new StringBuilder(logPrefix)).append(pushcommand).append(H1e40f260._se_v1("").intern()).toString());
        }
        com.vivo.push.a.a.a(this.context, servicePackage, pushcommand);
    }
}
