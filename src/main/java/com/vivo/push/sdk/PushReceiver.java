/*
 * Receives broadcasts from the push service. Each one initialises PushManager2, the command number
 * is read from the extras, and CommandFactory turns it into a command, which readFrom fills, and
 * then a handler. The handler runs on a single background thread. The receiver is also the
 * PushMessageCallback given to handlers; its methods only log, return values that leave
 * notifications to be shown, and allow image downloads.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.ClientRequest;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager2;
import com.vivo.push.command.CommandFactory;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.Logger2;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的入口：把推送服务投递的命令读出来，交给对应的处理者在后台线程执行；
 * 同时是应用的推送回调（记录日志，通知照常展示）
 */
public class PushReceiver extends BroadcastReceiver implements PushMessageCallback {
    /** Action the push client is declared with in the manifest (plain: XML can't hold the hidden one). */
    public static final String ACTION = "push.sdk.action.RECEIVE";
    private static final String TAG = "PushReceiver";
    /**
     * One worker thread, so handlers run one at a time, in arrival order and off the main thread.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        // Runs on every broadcast, because the process may have just started with no other
        // initialisation.
        PushManager2.getInstance().init(appContext);
        Bundle extras = intent.getExtras();
        // Broadcasts with no extras carry no command number and are dropped.
        if (extras == null) {
            Logger2.warn(TAG, "intent without command");
            return;
        }
        // The extras Bundle is wrapped, not copied; the package name comes from the command's own
        // KEY_PKG extra.
        ClientRequest request = new ClientRequest(extras.getString(PushCommand.KEY_PKG),
                appContext.getPackageName(), extras);
        // A missing number reads as -1, which createCommand does not know, so it is logged and
        // dropped below.
        PushCommand command = CommandFactory.createCommand(request.getInt(PushCommand.KEY_TYPE, -1));
        if (command == null) {
            Logger2.warn(TAG, "unknown command " + request.getInt(PushCommand.KEY_TYPE, -1));
            return;
        }
        // The command must be filled before createHandler, since the handler will only see this
        // object.
        command.readFrom(request);
        // The receiver passes itself, so callbacks from handlers arrive at the methods below.
        BaseCommandHandler handler = CommandFactory.createHandler(command, appContext, this);
        WORKER.execute(handler);
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        Logger2.debug(TAG, "notification arrived " + message);
        // False means the app does not take over the notification, so it is shown as usual.
        return false;
    }

    @Override
    public boolean isAllowNet(Context context) {
        // Always allows downloading notification images over the network.
        return true;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        Logger2.debug(TAG, "notification clicked " + message);
    }

    @Override
    public void onTagResult(Context context, int code, List<String> succeeded, List<String> failed,
            String requestId) {
        Logger2.debug(TAG, "tags " + code + " ok " + succeeded + " failed " + failed);
    }

    @Override
    public void onAliasResult(Context context, int code, List<String> succeeded, List<String> failed,
            String requestId) {
        Logger2.debug(TAG, "alias " + code + " ok " + succeeded + " failed " + failed);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        Logger2.debug(TAG, "message " + message.getMessage());
    }
}
