package com.igexin.push.protocol.event;

import com.igexin.base.core.data.BaseData;

/** Posted to the dispatcher's handlers by ConnectionController.a(MessageTypeMap.ERROR), the socket layer's notice to the core. */
public class DisconnectEvent extends BaseData {

    @Override
    public int getType() {
        return 0;
    }
}
