/*
 * Turns push command results into calls on the app's registered callbacks. The interface method
 * `a(Context, BaseMode, IDataMessageCallBackService)` accepts only messages of type 4105. It casts
 * each one to `CommandMessage` and hands a `Runnable` to `f.b`. That `Runnable` calls the static
 * bridge `a(a, CommandMessage, PushService)`, which reaches the private `dispatchCommandResult`.
 * The dispatcher picks a callback on the shared `PushService` singleton by command code. On a
 * successful registration it also stores the register ID there.
 */
package com.heytap.mcssdk.e;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.mcssdk.utils.d;
import com.heytap.mcssdk.utils.f;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class a implements c {

    /**
     * Any null among the message, the service or the main push callback ends the call after `d.e`.
     * This check comes before the switch, so codes 12316 to 12318 are also dropped when only the
     * main push callback is missing, even though they use other callbacks.
     */
    private void dispatchCommandResult(com.heytap.mcssdk.c.CommandMessage pushCommandMessage, PushService pushService) {
        if (pushCommandMessage == null) {
            d.e(H1e40f260._se_v1("").intern());
            return;
        } else if (pushService == null) {
            d.e(H1e40f260._se_v1("").intern());
            return;
        } else if (pushService.getPushCallback() == null) {
            d.e(H1e40f260._se_v1("").intern());
            return;
        } else {
            // Forward the command result to the callback registered for its command type
            switch (pushCommandMessage.getCommand()) {
                // The callback is fetched again here, and the null check repeats the earlier
                // guard.
                case 12287:
                    ICallBackResultService callBack = pushService.getPushCallback();
                    if (callBack != null) {
                        callBack.onError(pushCommandMessage.getResponseCode(), pushCommandMessage.getContent());
                        return;
                    }
                    return;
                case 12289:
                    // A response code of 0 stores the content as the register ID before
                    // `onRegister` runs. The callback can therefore already read the new ID, while
                    // a nonzero code leaves any stored ID unchanged.
                    if (pushCommandMessage.getResponseCode() == 0) {
                        pushService.setRegisterID(pushCommandMessage.getContent());
                    }
                    pushService.getPushCallback().onRegister(pushCommandMessage.getResponseCode(), pushCommandMessage.getContent());
                    return;
                case 12290:
                    pushService.getPushCallback().onUnRegister(pushCommandMessage.getResponseCode());
                    return;
                case 12298:
                    pushService.getPushCallback().onSetPushTime(pushCommandMessage.getResponseCode(), pushCommandMessage.getContent());
                    return;
                case 12306:
                    pushService.getPushCallback().onGetPushStatus(pushCommandMessage.getResponseCode(), Utils.parseInt(pushCommandMessage.getContent()));
                    return;
                case 12309:
                    pushService.getPushCallback().onGetNotificationStatus(pushCommandMessage.getResponseCode(), Utils.parseInt(pushCommandMessage.getContent()));
                    return;
                // Both codes share one handler, and only the response code is passed on. A missing
                // set-notification callback means nothing is reported.
                case 12316:
                case 12317:
                    ISetAppNotificationCallBackService setAppNotificationCallBackService = pushService.getPushSetAppNotificationCallBack();
                    if (setAppNotificationCallBackService != null) {
                        setAppNotificationCallBackService.onSetAppNotificationSwitch(pushCommandMessage.getResponseCode());
                        return;
                    }
                    return;
                case 12318:
                    int status = 0;
                    // `Integer.parseInt` throws on null or non-numeric content, and such content
                    // falls back to a status of 0. For example, "1" gives 1, while "abc" gives 0.
                    try {
                        status = Integer.parseInt(pushCommandMessage.getContent());
                    } catch (Exception e) {
                        status = 0;
                    }
                    IGetAppNotificationCallBackService getAppNotificationCallBackService = pushService.getPushGetAppNotificationCallBack();
                    if (getAppNotificationCallBackService != null) {
                        getAppNotificationCallBackService.onGetAppNotificationSwitch(pushCommandMessage.getResponseCode(), status);
                        return;
                    }
                    return;
                // Unknown command codes are ignored without any call.
                default:
                    return;
            }
        }
    }

    /**
     * This static entry lets the anonymous `Runnable` reach the private dispatcher through an
     * explicit instance.
     */
    public static void a(a dispatcher, final com.heytap.mcssdk.c.CommandMessage pushCommandMessage, final PushService pushService) {
        dispatcher.dispatchCommandResult(pushCommandMessage, pushService);
    }

    @Override
    public void a(final Context context, BaseMode message, IDataMessageCallBackService callBackService) {
        if (message == null) {
            return;
        }
        // Only type 4105 is handled, and the cast relies on that type always being a
        // `CommandMessage`.
        if (message.getType() == 4105) {
            final com.heytap.mcssdk.c.CommandMessage pushCommandMessage = (com.heytap.mcssdk.c.CommandMessage) message;
            d.b(H1e40f260._se_v1("").intern() + pushCommandMessage.toString());
            f.b(new Runnable() {
                @Override
                public void run() {
                    // `PushService.getInstance()` is read when the `Runnable` runs, not when the
                    // message arrives.
                    a.a(a.this, pushCommandMessage, PushService.getInstance());
                }
            });
        }
    }
}
