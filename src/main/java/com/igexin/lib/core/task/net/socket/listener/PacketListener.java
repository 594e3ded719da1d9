package com.igexin.lib.core.task.net.socket.listener;

import com.igexin.base.kit.net.impl.socket.SocketConnectionTask;

/** Told of each send task the write loop takes, and when the loop ends. */
public interface PacketListener {

    void onFinish();

    void onPacket(SocketConnectionTask task);

    void onError(Exception e);
}
