/*
 * Turns push intents into notification messages and decides how each one is handled. messageMatch
 * filters incoming intents and parseMessageV3 turns them into a MessageV3. The overridden
 * Object-typed hooks each cast to MessageV3 and hand off to a typed public method here.
 * checkDisplayState maps bright-remind, ad-install and timed-display settings to a small integer
 * code, scheduleDisplay sets an alarm for a later start time, and sendToCallback registers a
 * service intent with the shared PendingIntentManager. createNotification picks a
 * StyledNotification subclass from the message's base and inner style codes.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushComponents;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.a.report.PendingIntentManager;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.PurePictureNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.StyledNotification;
import com.meizu.cloud.pushsdk.notification.android.AndroidPicNotification;
import com.meizu.cloud.pushsdk.notification.android.AndroidStandardNotification;
import com.meizu.cloud.pushsdk.notification.android.AndroidTextNotification;
import com.meizu.cloud.pushsdk.notification.android.VideoNotification;
import com.meizu.cloud.pushsdk.notification.flyme.PicNotification;
import com.meizu.cloud.pushsdk.notification.flyme.StandardNotification;
import com.meizu.cloud.pushsdk.notification.flyme.TextNotification;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.EventTracker;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHandler extends BaseMessageHandler{

    public NotificationHandler(Context context, MessageHandler handler) {
        super(context, handler);
    }

    /**
     * Reads the self-defined content of the message as a JSON object and returns the string under
     * one constant key. It returns null when the content is empty, or when parsing fails or the
     * key is absent, since JSONObject.getString throws JSONException for a missing key; that case
     * is logged.
     */
    private String getSelfDefineValue(MessageV3 messageV3) {
        String selfDefineContentString = MzPushMessage.fromMessageV3(messageV3).getSelfDefineContentString();
        if (!TextUtils.isEmpty(selfDefineContentString)) {
            try {
                return new JSONObject(selfDefineContentString)
                        .getString(H1e40f260._se_v1("").intern());
            } catch (JSONException e) {
                DebugLogger.e(H1e40f260._se_v1("").intern(),
                        H1e40f260._se_v1("").intern());
            }
        }
        return null;
    }

    @Override
    public int getFlags() {
        return 4;
    }

    @Override
    public NotificationCallback buildNotification(Object message) {
        return createNotification((MessageV3) message);
    }

    /**
     * When callback is null, nothing is shown and the single-argument showNotification is not
     * called either. Otherwise the callback renders the message first, and then the one-argument
     * overload runs.
     */
    public void showNotification(MessageV3 messageV3, NotificationCallback callback) {
        if (callback != null) {
            callback.show(messageV3);
            showNotification(messageV3);
        }
    }

    @Override
    public void notifyMessage(Object message, NotificationCallback callback) {
        showNotification((MessageV3) message, callback);
    }

    @Override
    public boolean messageMatch(Intent intent) {

        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        if (!checkPermission(0,
                getTargetPackage(intent))) {
            return false;
        }
        String action = intent.getAction();
        // First match: the action equals one constant and the payload equals another.
        if (H1e40f260._se_v1("").intern().equals(action)) {
            String payload = getPayload(intent);
            if (H1e40f260._se_v1("").intern().equals(payload)) {
                return true;
            }
        }
        // Without a payload, fall back to the package given in the extras
        if (H1e40f260._se_v1("").intern().equals(action) && TextUtils.isEmpty(getPayload(intent))) {
            String uri = intent.getStringExtra(H1e40f260._se_v1("").intern());
            if (!TextUtils.isEmpty(uri) && isPackageMatch(uri)) {
                DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessageV3(intent);
    }

    @Override
    public boolean shouldProcess(Object message) {
        return isPackageInstalled((MessageV3) message);
    }

    @Override
    public void onHandleSuccess(Object message) {
        sendToCallback((MessageV3) message);
    }

    @Override
    public int getResultCode(Object message) {
        return checkDisplayState((MessageV3) message);
    }

    @Override
    public void onHandleFailed(Object message) {
        scheduleDisplay((MessageV3) message);
    }

    @Override
    public void onPreHandle(Object message) {
        reportArrivalEvent((MessageV3) message);
    }

    @Override
    public boolean isValid(Object message, String pushId) {
        return matchMessage((MessageV3) message, pushId);
    }

    @Override
    public void onPostHandle(Object message) {
        reportClickEvent((MessageV3) message);
    }

    /**
     * reportArrivalEvent and reportClickEvent pass the same seven message fields and differ only
     * in the EventTracker method they call. The upload-data package name is sent rather than the
     * message's own package name.
     */
    public void reportArrivalEvent(MessageV3 message) {
        EventTracker.trackArrival(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
                message.getTaskId(), message.getSeqId(), message.getPushTimestamp(),
                message.getDelayedReportMillis());
    }

    public void reportClickEvent(MessageV3 message) {
        EventTracker.trackClick(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
                message.getTaskId(), message.getSeqId(), message.getPushTimestamp(),
                message.getDelayedReportMillis());
    }

    /**
     * A message with no URI package name targets no app, so it counts as installable and
     * processing goes on. Otherwise the result depends on whether that package is installed on the
     * device.
     */
    public boolean isPackageInstalled(MessageV3 message) {
        String uriPackageName = message.getUriPackageName();
        if (!TextUtils.isEmpty(uriPackageName)) {
            return MzSystemUtils.isPackageInstalled(getContext(), uriPackageName);
        } else {
            return true;
        }
    }

    public boolean matchMessage(MessageV3 message, String pushId) {
        return verifyAndHandle(message, pushId);
    }

    /**
     * The checks run in a fixed order and the first hit wins. Code 4 means bright remind is on
     * while the device is not interactive. Code 5 means the ad package was installed within the
     * last 14 days. Codes 1, 2 and 3 come from the timed-display window. Code 0 means none of
     * these applies.
     */
    public int checkDisplayState(MessageV3 message) {
        BrightRemindSetting brightRemindSetting = message.getBrightRemindSetting();
        if (brightRemindSetting != null && message
                .getBrightRemindSetting().getIsBrightRemind() && !MzSystemUtils
                .isInteractive(getContext())) {
            return 4;
        }
        // When the ad install package is non-empty, the timed-display branch is never reached. An
        // install time of zero or older than 14 days falls through to 0.
        if (message.getAdvertisementOption() != null && !TextUtils
                .isEmpty(message.getAdvertisementOption().getAdInstallPackage())) {
            long time = PackageUtils.getPackageInstallTime(getContext(),
                    message.getAdvertisementOption().getAdPackage());
            DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + time);
            if (time != 0) {
                // Installed within the last 14 days
                if (time + 1209600000L >
                        System.currentTimeMillis()) {
                    EventTracker.trackAdPackageInstalled(getContext(), message.getAdvertisementOption()
                                    .getAdInstallPackage(),
                            message.getDeviceId(), message.getTaskId(), message.getSeqId(),
                            message.getPushTimestamp());
                    return 5;
                }
            }
        } else if (message.getTimeDisplaySetting() != null && message
                .getTimeDisplaySetting().isTimeDisplay()) {
            // Both times are epoch-millisecond strings. Take start = 1000, end = 2000 and now =
            // 1500: now is not past end but is past start, so tracking code 2201 is sent and 2 is
            // returned. Past the end gives 1 (2200), and before the start gives 3 (2202).
            if (System.currentTimeMillis() > Long.valueOf(message
                    .getTimeDisplaySetting().getEndShowTime())) {
                EventTracker.trackTimeDisplay(getContext(), H1e40f260._se_v1("").intern(),
                        2200, message.getTaskId(), message.getDeviceId());
                return 1;
            } else if (System.currentTimeMillis() > Long.valueOf(message
                    .getTimeDisplaySetting().getStartShowTime())) {
                EventTracker.trackTimeDisplay(getContext(), H1e40f260._se_v1("").intern(),
                        2201, message.getTaskId(), message.getDeviceId());
                return 2;
            } else {
                EventTracker
                        .trackTimeDisplay(getContext(), H1e40f260._se_v1("").intern(),
                                2202, message.getTaskId(), message.getDeviceId());
                return 3;
            }
        }
        return 0;
    }

    /**
     * Builds a NotificationService intent that carries the message and sets an alarm for the
     * timed-display start time. It reads getTimeDisplaySetting() without a null check, so callers
     * must pass a message that has that setting.
     */
    public void scheduleDisplay(MessageV3 message) {
        AlarmManager alarmManager;
        String startTimeDate;
        AlarmManager alarmService = (AlarmManager) getContext()
                .getSystemService(H1e40f260._se_v1("").intern());
        Intent intent = new Intent(getContext(), NotificationService.class);
        intent.setPackage(message.getPackageName());
        intent.addCategory(message.getPackageName());
        // The data URI ends with the current time, so Intent.filterEquals treats each scheduled
        // intent as distinct. Because of that, two messages that share request code 0 do not
        // resolve to the same PendingIntent.
        intent.setData(Uri.parse(H1e40f260._se_v1("").intern() + System.currentTimeMillis()));
        intent.putExtra(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        intent.setAction(H1e40f260._se_v1("").intern());
        intent.putExtra(H1e40f260._se_v1("").intern(), message);
        intent.putExtra(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        int requestCode = 0;
        // The flag depends only on MinSdkChecker: FLAG_IMMUTABLE when the check passes, and
        // FLAG_ONE_SHOT otherwise.
        int pendingFlag = MinSdkChecker.isSupportSetDrawableSmallIcon()
                ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
        PendingIntent pendingService = PendingIntent
                .getService(getContext(), requestCode, intent,
                        pendingFlag);
        String startTime = message.getTimeDisplaySetting().getStartShowTime();
        SimpleDateFormat defaultDateFormat = new SimpleDateFormat(H1e40f260._se_v1("").intern());
        // The formatted start date is used only in the log message below. It is null when
        // startTime is empty.
        if (!TextUtils.isEmpty(startTime)) {
            startTimeDate = defaultDateFormat.format(new Date(Long.valueOf(startTime).longValue()));
        } else {
            startTimeDate = null;
        }
        // The wall-clock gap to the start time is added to elapsedRealtime, because the alarm uses
        // the elapsed-realtime clock rather than wall time. For example, a start 60000 ms ahead
        // gives an alarm at elapsedRealtime() + 60000, and the log shows 60.
        long delayTime = (Long.valueOf(startTime).longValue() - System.currentTimeMillis());
        String delayMsg = H1e40f260._se_v1("").intern() + delayTime / 1000L
                + H1e40f260._se_v1("").intern() + startTimeDate;
        DebugLogger.i(H1e40f260._se_v1("").intern(), delayMsg);
        // With an AlarmManager the exact alarm is used. The inexact set call in the else branch
        // sits behind a second null test on the same reference.
        if (alarmService != null) {
            int alarmType = AlarmManager.ELAPSED_REALTIME_WAKEUP;
            DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            alarmManager = alarmService;
            alarmManager.setExact(alarmType, SystemClock.elapsedRealtime() + delayTime, pendingService);
        } else {
            alarmManager = alarmService;
            if (alarmManager != null) {
                int alarmType = AlarmManager.ELAPSED_REALTIME_WAKEUP;
                DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                alarmManager.set(alarmType, SystemClock.elapsedRealtime() + delayTime, pendingService);
            }
        }
    }

    /**
     * Builds the same kind of NotificationService intent as scheduleDisplay, but it is not
     * scheduled. Instead it is handed to the PendingIntentManager from PushComponents under the
     * upload-data package name. If no manager is available, the intent is dropped without logging.
     */
    public void sendToCallback(MessageV3 message) {
        Intent intent = new Intent(getContext(), NotificationService.class);
        intent.setPackage(message.getPackageName());
        intent.addCategory(message.getPackageName());
        intent.setData(Uri.parse(H1e40f260._se_v1("").intern() + System.currentTimeMillis()));
        intent.putExtra(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        intent.setAction(H1e40f260._se_v1("").intern());
        intent.putExtra(H1e40f260._se_v1("").intern(), message);
        intent.putExtra(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        PendingIntentManager pendingIntentManager = PushComponents.getInstance(getContext())
                .getPendingIntentManager();
        if (pendingIntentManager != null) {
            pendingIntentManager.addPendingIntent(intent, message.getUploadDataPackageName());
        }
    }

    /**
     * The click package comes from the self-defined JSON value, and the handler may then customize
     * the builder. Both steps happen before the style is chosen, so every notification class gets
     * the same configured builder.
     */
    public NotificationCallback createNotification(MessageV3 messageV3) {
        StyledNotification styledNotification = null;
        PushNotificationBuilder pushNotificationBuilder = new PushNotificationBuilder(getContext());
        pushNotificationBuilder.setClickPackageName(getSelfDefineValue(messageV3));
        getHandler().customizeNotificationBuilder(pushNotificationBuilder);
        if (messageV3.getNotificationStyle() != null) {
            // Under the FLYME base style, each inner layout code maps to a Flyme class. Video is
            // the exception and uses the shared VideoNotification class.
            if (BaseStyleModel.FLYME.getCode() ==
                    messageV3.getNotificationStyle().getBaseStyle()) {
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                    styledNotification = new StandardNotification(getContext(),
                            pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                    styledNotification = new TextNotification(getContext(),
                            pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                    styledNotification = new PicNotification(getContext(),
                            pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()){
                    DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                    styledNotification = new VideoNotification(getContext(),
                            pushNotificationBuilder);
                }
            } else if (BaseStyleModel.PURE_PICTURE.getCode() ==
                    messageV3.getNotificationStyle().getBaseStyle()) {
                styledNotification = new PurePictureNotification(getContext(),
                        pushNotificationBuilder);
                DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            } else if (BaseStyleModel.ANDROID.getCode() ==
                    messageV3.getNotificationStyle().getBaseStyle()) {
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                    styledNotification = new AndroidStandardNotification(getContext(),
                            pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                    styledNotification = new AndroidTextNotification(getContext(),
                            pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                    styledNotification = new AndroidPicNotification(getContext(),
                            pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()){
                    DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                    styledNotification = new VideoNotification(getContext(),
                            pushNotificationBuilder);
                }
            }
        }
        // A null style, an unknown base style, or an inner style that matches no branch leaves
        // this null. An error is logged and the DefaultNotification fallback is used, so the
        // method never returns null.
        if (null == styledNotification) {
            DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            styledNotification = new DefaultNotification(getContext(), pushNotificationBuilder);
        }
        return styledNotification;
    }

    public MessageV3 parseMessageV3(Intent intent) {
        String jsonData = getPayload(intent);
        String json = null;
        // When the payload equals a constant, the JSON comes from one string extra; otherwise it
        // comes from another. If that extra is absent, json stays null and is passed to
        // MessageV3.parse as it is.
        if (H1e40f260._se_v1("").intern().equals(jsonData)) {
            json = intent.getStringExtra(H1e40f260._se_v1("").intern());
        } else {
            json = intent.getStringExtra(H1e40f260._se_v1("").intern());
        }
        // The message is built from this app's package name, the intent's target package, its
        // time, its push, task and message ids, the JSON body, a flag and the delay time.
        return MessageV3.parse(getContext().getPackageName(),getTargetPackage(intent),
                getMessageTime(intent),getPushId(intent),getTaskId(intent),
                getMessageId(intent), json, isFlagEnabled(intent),getDelayTime(intent));
    }
}
