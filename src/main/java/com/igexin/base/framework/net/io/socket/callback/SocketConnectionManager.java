package com.igexin.base.framework.net.io.socket.callback;

import java.net.Socket;

/** Told how a connect attempt goes. */
public interface SocketConnectionManager {

    void onStart();

    void onCancelled();

    void onError(Exception e);

    void onSocket(Socket socket);
}
