/*
 * Holds, in one shared instance, the callbacks the app gave for command results and for getting
 * and setting its notification switch, along with the register id. Each setter replaces the stored
 * value, and each getter returns it, or null until something has been set.
 */
package com.heytap.mcssdk;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

// The SDK's state: the app's callbacks and the register id the push service gave
public class PushService {
    /**
     * Built when the class loads, so getInstance returns this same object on every call.
     */
    private static final PushService INSTANCE = new PushService();
    private ICallBackResultService pushCallback;
    private ISetAppNotificationCallBackService setAppNotificationCallBack;
    private IGetAppNotificationCallBackService getAppNotificationCallBack;
    private String registerID;

    public static PushService getInstance() {
        return INSTANCE;
    }

    public ICallBackResultService getPushCallback() {
        return pushCallback;
    }

    /**
     * Passing null clears the callback, and getPushCallback then returns null.
     */
    public void setPushCallback(ICallBackResultService pushCallback) {
        this.pushCallback = pushCallback;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return setAppNotificationCallBack;
    }

    /**
     * Replaces any earlier callback, so only the last one set is kept.
     */
    public void setPushSetAppNotificationCallBack(ISetAppNotificationCallBackService callBack) {
        this.setAppNotificationCallBack = callBack;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return getAppNotificationCallBack;
    }

    public void setPushGetAppNotificationCallBack(IGetAppNotificationCallBackService callBack) {
        this.getAppNotificationCallBack = callBack;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }
}
