package com.heytap.msp.push.callback;

// the app's callback for its notification switch
public interface IGetAppNotificationCallBackService {
    void onGetAppNotificationSwitch(int responseCode, int status);
}
