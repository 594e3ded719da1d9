package com.igexin.push.protocol.event;

import com.igexin.base.core.data.BaseData;

/** Posted to the dispatcher's handlers by ConnectionController.a(MessageTypeMap.CLOSED) once the connection is closed. */
public class NetworkEvent extends BaseData {

    @Override
    public int getType() {
        return 0;
    }
}
