package com.igexin.b.a.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.control.ConnectionController;
import com.igexin.push.core.PushCore;

import java.net.Socket;

public final class SocketHandler extends Handler {

    public SocketHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            switch (MessageSwitchMap.indexes[MessageTypeMap.getTypes()[message.what] - 1]) {
                case 1: {
                    // Start a connect task unless a socket is open or a task is already pending.
                    ConnectionManager manager = ConnectionManager.getInstance();
                    Socket socket = manager.a_4;
                    boolean connected;
                    if (socket != null && !socket.isClosed()) {
                        connected = true;
                    } else {
                        connected = false;
                    }
                    if (!connected && manager.d_3 == null) {
                        LogUtil.log(H1e40f260._se_v1("").intern());
                        manager.d_3 = new SocketConnectTask(new ConnectionManager.ConnectCallback(manager));
                        TaskExecutor.getInstance().enqueueTask(manager.d_3, true);
                        return;
                    }
                    LogUtil.log(H1e40f260._se_v1("").intern() + connected
                            + H1e40f260._se_v1("").intern() + manager.d_3);
                    return;
                }
                case 3: {
                    ConnectionManager.getInstance().a((Socket) message.obj);
                    return;
                }
                case 4: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    if (manager.h() && !manager.e_3) {
                        manager.b();
                        manager.e_3 = true;
                    }
                    return;
                }
                case 5: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    manager.i();
                    if (manager.d_3 == null && manager.b_3 == null && manager.c == null
                            || manager.h()) {
                        manager.b();
                        return;
                    }
                    manager.g();
                    return;
                }
                case 6: {
                    ConnectionManager.getInstance();
                    PushCore.Holder.getInstance();
                    ConnectionController.a(MessageTypeMap.MODE);
                    return;
                }
            }
        } catch (Throwable e1) {
        }
    }
}
