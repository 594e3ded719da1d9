/*
 * Callbacks the app implements to receive what the push handlers produce. These cover register and
 * unregister results as a push id or as status objects, and alias, tag and push-switch
 * subscription results. They also cover incoming messages in several forms, notification arrival
 * and clicks, advertisement messages, and a hook on the notification builder. Each callback except
 * the builder hook receives a Context.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * The app's side of the push handlers: what each kind of push intent ends in.
 */
public interface MessageHandler {

    void onRegister(Context context, String pushId);

    void onUnRegister(Context context, String pushId);

    void onRegisterStatus(Context context, RegisterStatus registerStatus);

    void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    void onPushSwitchStatus(Context context, PushSwitchStatus pushSwitchStatus);

    void onPushStatus(Context context, boolean on);

    void onMessage(Context context, String message);

    void onMessageWithInfo(Context context, String message, String info);

    void onMessageIntent(Context context, Intent intent);

    void onPassThroughMessage(Context context, MzPushMessage message);

    void onNotificationArrived(Context context, MzPushMessage message);

    void onNotificationClicked(Context context, MzPushMessage message);

    void onAdvertisementMessage(Context context, MzPushMessage message);

    /**
     * The hook returns nothing, so any change has to be made on the builder object that is passed
     * in.
     */
    void customizeNotificationBuilder(PushNotificationBuilder builder);
}
