/*
 * Opens a TCP connection to the configured push address as an executor task and reports the result
 * through a SocketConnectionManager callback. runLoop parses the address, calls onStart, connects
 * with a time limit and records SUCCESS or FAILED in the inherited state. stopLoop can switch the
 * state to CANCELLED at any moment, and runLoop never overwrites that value. finish then makes at
 * most one callback, chosen by the final state, and clears the listener.
 */
package com.igexin.b.a.socket;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.base.framework.net.io.socket.callback.SocketConnectionManager;
import com.igexin.b.a.log.LogUtil;
import com.igexin.base.kit.net.AddressParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.XfrManager;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketConnectTask extends AbstractTask {
    private static final String EMPTY = "";
    public static final int TYPE = -2037;
    /**
     * Milliseconds passed to Socket.connect: 10 * 1000 allows ten seconds before a timeout
     * exception marks the task FAILED.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private SocketConnectionManager listener;
    private Socket socket;

    public SocketConnectTask(SocketConnectionManager listener) {
        super(TYPE, null);
        this.listener = listener;
    }

    // Reports the outcome of the connect attempt to the listener, then drops it.
    @Override
    public final void finish() {
        super.finish();
        LogUtil.log(H1e40f260._se_v1("").intern(), new Object[0]);
        SocketConnectionManager result = this.listener;
        if (result != null) {
            if (this.state == State.CANCELLED) {
                result.onCancelled();
            } else if (this.state == State.FAILED) {
                // A failure with an empty message produces no callback at all, although
                // errorMessage set from e.toString() is normally non-empty.
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    result.onError(new Exception(this.errorMessage));
                }
            } else if (this.state == State.SUCCESS) {
                Socket socket = this.socket;
                if (socket != null) {
                    result.onSocket(socket);
                }
            }
        }
        // Cleared so that any later finish call makes no further callbacks.
        this.listener = null;
    }

    @Override
    public final void runLoop() {
        super.runLoop();

        XfrManager.getInstance().getCurrentInfo().prepare();
        String address = SDKUrlConfig.getConnectAddress();
        String host = "";

        int port = 0;

        try {
            // Host and port come from indexes 1 and 2 of the parsed array. A short array or a
            // non-numeric port throws here and ends up in the catch below.
            String[] array = AddressParser.parse(address);
            host = array[1];
            port = Integer.parseInt(array[2]);
        } catch (Exception e) {
            LogUtil.log(H1e40f260._se_v1("").intern() + e.toString());
            // reported like a failed connect (or, once stopped, as cancelled), so the manager drops this task and can
            // connect again
            if (this.state != State.CANCELLED) {
                this.state = State.FAILED;
                this.errorMessage = e.toString();
            }
            this.finished = true;
            return;
        }

        LogUtil.log(H1e40f260._se_v1("").intern() + address + H1e40f260._se_v1("").intern());

        // Read once into a local so that the null check and the onStart call use the same
        // reference.
        SocketConnectionManager listener = this.listener;
        if (listener != null) {
            listener.onStart();
        }

        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);

            LogUtil.log(H1e40f260._se_v1("").intern() + address + H1e40f260._se_v1("").intern());

            socket.getLocalAddress();
            socket.getLocalPort();

            LogUtil.log(H1e40f260._se_v1("").intern() + socket.getLocalAddress()
                    + H1e40f260._se_v1("").intern() + socket.getLocalPort());

            // A stopLoop during the blocking connect keeps CANCELLED, so finish calls onCancelled
            // and never hands over the socket, even when the connect succeeded.
            if (this.state != State.CANCELLED) {
                this.state = State.SUCCESS;
            }
        } catch (Exception e) {
            if (this.state != State.CANCELLED) {
                this.state = State.FAILED;
                this.errorMessage = e.toString();
            }
        }
        // Every path out of runLoop sets finished, whether the attempt succeeded, failed or was
        // cancelled.
        this.finished = true;
    }

    @Override
    public final int getType() {
        return TYPE;
    }

    @Override
    public final void stopLoop() {
        this.state = State.CANCELLED;
    }
}
