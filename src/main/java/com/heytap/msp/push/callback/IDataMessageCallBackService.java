package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

// the app's callback for data messages
public interface IDataMessageCallBackService {
    void processMessage(Context context, DataMessage message);
}
