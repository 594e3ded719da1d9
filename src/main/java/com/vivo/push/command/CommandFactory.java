/*
 * Maps command numbers to empty commands and then to their handlers. PushReceiver first calls
 * createCommand with the number from the intent, fills the command with readFrom, then calls
 * createHandler, which switches on the same number. Both switches must cover the same numbers.
 */
package com.vivo.push.command;

import android.content.Context;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.d.p;
import com.vivo.push.d.r;
import com.vivo.push.message.CounterMessage;
import com.vivo.push.message.InsideNotificationCommand;
import com.vivo.push.message.IntPairMessage;
import com.vivo.push.message.LongIdCommand;
import com.vivo.push.message.NotificationCommand;
import com.vivo.push.message.StringListsCommand;
import com.vivo.push.message.UnvarnishedCommand;
import com.vivo.push.sdk.PushMessageCallback;

/**
 * 收到的命令号对应的命令和处理者
 */
public final class CommandFactory {
    /** Number of the tag/alias result command. */
    private static final int TAG_ALIAS_RESULT = 10;

    private CommandFactory() {
    }

    /**
     * @return 命令号对应的空命令，未知命令号为 null
     */
    public static PushCommand createCommand(int type) {
        // For example, number 10 gives a StringListsCommand carrying 10 as its type, and
        // createHandler later pairs it with a TagAliasHandler.
        switch (type) {
            case 3:
                return new UnvarnishedCommand();
            case 4:
                return new InsideNotificationCommand();
            case 5:
                return new NotificationCommand();
            case 12:
                return new IntPairMessage();
            case 20:
                return new LongIdCommand();
            case 2016:
                return new CounterMessage();
            case TAG_ALIAS_RESULT:
                return new StringListsCommand(TAG_ALIAS_RESULT);
            default:
                // Unknown numbers, including the -1 PushReceiver uses for a missing number, return
                // null; the caller logs and drops them.
                return null;
        }
    }

    /**
     * 命令的处理者，带上应用上下文和应用回调
     */
    public static BaseCommandHandler createHandler(PushCommand command, Context context,
            PushMessageCallback callback) {
        BaseCommandHandler handler;
        // Switches on the command's own type, so a command from createCommand always finds its
        // matching case here.
        switch (command.getType()) {
            case 3:
                handler = new p(command);
                break;
            case 4:
                handler = new r(command);
                break;
            case 5:
                handler = new NotifyClickCommand(command);
                break;
            case 12:
                handler = new ComponentToggleTask(command);
                break;
            case 20:
                handler = new NotifyRepealHandler(command);
                break;
            case 2016:
                handler = new CountReportTask(command);
                break;
            case TAG_ALIAS_RESULT:
                handler = new TagAliasHandler(command);
                break;
            default:
                // Returns before context or callback are touched. PushReceiver passes the result
                // straight to its executor with no null check, so any number added to
                // createCommand needs a case here too.
                return null;
        }
        // Every handler gets the context before it is returned, because execute runs later on a
        // worker thread.
        handler.context = context;
        // Only handlers deriving from BaseNotifyCommand accept the app callback; the others get
        // the context alone.
        if (handler instanceof BaseNotifyCommand) {
            ((BaseNotifyCommand) handler).setCallback(callback);
        }
        return handler;
    }
}
