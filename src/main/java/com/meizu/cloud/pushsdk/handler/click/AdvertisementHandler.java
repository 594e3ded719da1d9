/*
 * Handles advertisement push intents. messageMatch accepts an intent only when its action and its
 * payload both equal fixed strings, parseIntent reads the MessageV3 parcelable extra, and
 * notifyMessage hands that message to handleMessage. handleMessage records the ad package time and
 * install event, forwards messages that have a title and content to the MessageHandler callback,
 * then updates message status and notifies the advertisement through the base class. onPostHandle
 * reports a show event for the same message.
 */
package com.meizu.cloud.pushsdk.handler.click;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventTracker;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class AdvertisementHandler extends BaseMessageHandler {

    /**
     * Context kept from the constructor; used for saving the package time, tracking the ad install
     * and calling notifyAdvertisement.
     */
    private Context context;

    public AdvertisementHandler(Context context, MessageHandler handler) {
        super(context, handler);
        this.context = context;
    }

    /**
     * Does nothing unless the message has an advertisement option with a non-empty ad package. In
     * that case it stores the current time for that package and tracks an install event for the
     * option's install package.
     */
    private void reportAdvertisement(MessageV3 msg) {
        if (msg.getAdvertisementOption() != null && !TextUtils.isEmpty(msg.getAdvertisementOption().getAdPackage())) {
            PackageUtils.savePackageTime(context, msg.getAdvertisementOption().getAdPackage(), System.currentTimeMillis());
            EventTracker.trackAdInstall(context, msg.getAdvertisementOption().getAdInstallPackage(),
                    msg.getDeviceId(), msg.getTaskId(), msg.getSeqId(), msg.getPushTimestamp());
        }
    }

    @Override
    public int getFlags() {
        // Single-bit flag value (2^20) that this handler reports to the base dispatcher.
        return 1048576;
    }

    /**
     * A null message returns at once, so no reporting, callback, status update or notification
     * happens.
     */
    public void handleMessage(MessageV3 v3, NotificationCallback callback) {
        if (v3 == null) {
            return;
        }
        reportAdvertisement(v3);
        // The app callback runs only when both title and content are non-empty and a handler is
        // set; the status update and notification still run when it is skipped.
        if (!TextUtils.isEmpty(v3.getTitle()) && !TextUtils.isEmpty(v3.getContent())) {
            if (getHandler() != null) {
                MzPushMessage message = MzPushMessage.fromMessageV3(v3);
                getHandler().onAdvertisementMessage(getContext(), message);
            }
        }
        updateMessageStatus(v3);
        notifyAdvertisement(context, v3);
    }

    @Override
    public boolean messageMatch(Intent intent) {
        String tag = H1e40f260._se_v1("").intern();
        DebugLogger.i(tag, H1e40f260._se_v1("").intern());
        String action = intent.getAction();
        if(H1e40f260._se_v1("").intern().equals(action)) {
            String payload = getPayload(intent);
            if(H1e40f260._se_v1("").intern().equals(payload)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void notifyMessage(Object v3, NotificationCallback callback) {
        handleMessage((MessageV3)v3, callback);
    }

    @Override
    public void onPostHandle(Object object) {
        reportShow((MessageV3) object);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return getMessageFromIntent(intent);
    }

    public void reportShow(MessageV3 v3) {
        Context context = getContext();
        String packageName = v3.getUploadDataPackageName();
        String deviceId = v3.getDeviceId();
        String taskId = v3.getTaskId();
        String seqId = v3.getSeqId();
        String pushTimestamp = v3.getPushTimestamp();
        EventTracker.trackShow(context, packageName, deviceId, taskId, seqId, pushTimestamp);
    }


    /**
     * Gives null when the extra is absent, and handleMessage then returns without doing anything.
     */
    public MessageV3 getMessageFromIntent(Intent intent) {
        String key = H1e40f260._se_v1("").intern();
        return intent.getParcelableExtra(key);
    }
}
