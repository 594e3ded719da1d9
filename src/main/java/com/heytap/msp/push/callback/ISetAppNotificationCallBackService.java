package com.heytap.msp.push.callback;

// the app's callback for the result of setting its notification switch
public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int responseCode);
}
