package com.heytap.mcssdk.e;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

// a processor of one kind of message from the push service
public interface c {
    void a(Context context, BaseMode message, IDataMessageCallBackService callBackService);
}
