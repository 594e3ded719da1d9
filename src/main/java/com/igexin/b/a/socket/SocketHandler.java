/*
 * An Android Handler that runs connection-control messages on its looper and sends them to the
 * ConnectionManager singleton. message.what is mapped through MessageTypeMap.getTypes() and
 * MessageSwitchMap.indexes to a case number. Case 1 queues a SocketConnectTask whose callback
 * reports back to the manager. Case 3 passes the Socket in message.obj to the manager, cases 4 and
 * 5 check and update the manager's state, and case 6 calls ConnectionController with
 * MessageTypeMap.MODE. Any Throwable, including a failed lookup, is silently discarded.
 */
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
            // The value from getTypes() is 1-based, hence the - 1. A what value or index outside
            // either array throws ArrayIndexOutOfBoundsException, which the outer catch swallows.
            switch (MessageSwitchMap.indexes[MessageTypeMap.getTypes()[message.what] - 1]) {
                case 1: {
                    // Start a connect task unless a socket is open or a task is already pending.
                    ConnectionManager manager = ConnectionManager.getInstance();
                    Socket socket = manager.socket;
                    boolean connected;
                    if (socket != null && !socket.isClosed()) {
                        connected = true;
                    } else {
                        connected = false;
                    }
                    // connectTask works as an in-flight guard. While it is non-null, a repeated
                    // request is only logged, so this path never queues a second connect.
                    if (!connected && manager.connectTask == null) {
                        LogUtil.log(H1e40f260._se_v1("").intern());
                        manager.connectTask = new SocketConnectTask(new ConnectionManager.ConnectCallback(manager));
                        TaskExecutor.getInstance().enqueueTask(manager.connectTask, true);
                        return;
                    }
                    LogUtil.log(H1e40f260._se_v1("").intern() + connected
                            + H1e40f260._se_v1("").intern() + manager.connectTask);
                    return;
                }
                case 3: {
                    ConnectionManager.getInstance().a((Socket) message.obj);
                    return;
                }
                case 4: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    // After the first b() call here, closeReported stays true, so later messages
                    // of this kind skip b() while the flag remains set.
                    if (manager.h() && !manager.closeReported) {
                        manager.b();
                        manager.closeReported = true;
                    }
                    return;
                }
                case 5: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    manager.i();
                    // && binds tighter than ||. So b() runs when connectTask, reader and writer
                    // are all null, or when h() is true; otherwise g() runs.
                    if (manager.connectTask == null && manager.reader == null && manager.writer == null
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
