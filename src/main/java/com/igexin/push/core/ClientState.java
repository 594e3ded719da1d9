package com.igexin.push.core;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.control.ConnectionController;
import com.igexin.push.message.AuthMessage;
import com.igexin.push.message.BatchItem;
import com.igexin.push.message.BatchMessage;

import java.util.ArrayList;

/** The client's side of the handshake: connect, log in once connected, report itself once bound. */
public final class ClientState {
    private static final ClientState INSTANCE = new ClientState();

    private ClientState() {
    }

    public static ClientState getInstance() {
        return INSTANCE;
    }

    /** Connects (the controller starts; a connect is made unless one is open or under way). */
    public static void refresh() {
        ConnectionController controller = PushCore.Holder.getInstance().connectionController;
        if (controller != null) {
            controller.a();
            ConnectionController.a(false);
        }
    }

    /** The server took the connection: log in as this client (its id, else its device id). */
    public static void onConnected() {
        String account = PushConfig.clientId != null ? PushConfig.clientId : PushConfig.deviceId;
        PushConfig.loginAccount = account;
        AuthMessage login = new AuthMessage(PushConfig.appKey, account, PushConfig.sessionToken, PushConfig.deviceId);
        int sent = PushCore.Holder.getInstance().connectionController.a("login-" + account, login, true);
        LogUtil.log("login sent: " + sent);
    }

    /** What the client reports once bound: its client id (item 1) and device id (item 4). */
    public static BatchMessage buildBatchMessage() {
        BatchMessage batch = new BatchMessage();
        batch.timeStamp = System.currentTimeMillis();
        batch.message = "";
        batch.items = new ArrayList<>();
        batch.items.add(item(1, PushConfig.clientId));
        batch.items.add(item(4, PushConfig.deviceId));
        return batch;
    }

    private static BatchItem item(int type, String value) {
        BatchItem item = new BatchItem();
        item.type = (byte) type;
        item.value = value;
        return item;
    }
}
