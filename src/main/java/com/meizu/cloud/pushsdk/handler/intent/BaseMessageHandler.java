/*
 * Base for push-intent handlers that turn a matching Intent into a typed message T and run it
 * through a fixed pipeline in handleIntent. That pipeline parses, validates against the payload
 * extra, calls the pre-handle hook, maps a subclass result code to two flags, and may hand the
 * message and an optional notification callback to notifyMessage. Subclasses must supply
 * parseIntent and notifyMessage, and may override hooks that default to no-ops, result code 0,
 * always-process and always-valid. The remaining helpers read extras with fallbacks, parse JSON
 * replies, clear or forward MessageV3 notifications, and verify a MessageV3 against a per-package
 * stored token, refreshing it from the network on mismatch.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushComponents;
import com.meizu.cloud.pushsdk.base.DeviceIdentifier;
import com.meizu.cloud.pushsdk.handler.IntentProcessor;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.ad.AdvertisementCallback;
import com.meizu.cloud.pushsdk.handler.info.NotificationFilter;
import com.meizu.cloud.pushsdk.network.Networking;
import com.meizu.cloud.pushsdk.network.common.ImageResult;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.helper.NotificationHelper;
import com.meizu.cloud.pushsdk.notification.model.NotifyInfo;
import com.meizu.cloud.pushsdk.platform.request.PlatformClient;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;
import com.meizu.cloud.pushsdk.util.TokenUtils;

import org.json.JSONObject;

/**
 * Type parameter T is whatever parseIntent builds; every hook below receives that same instance
 * for one handleIntent call.
 */
public abstract class BaseMessageHandler<T> implements IntentProcessor {

    /**
     * Holds the application context rather than the caller's context, so a handler kept alive by
     * the push machinery does not retain an Activity.
     */
    private Context appContext;
    private MessageHandler messageHandler;
    /**
     * Labels keyed by single-bit flag values from 2 through 1048576 (2^1 to 2^20, twenty entries);
     * handleIntent only uses them for logging.
     */
    private SparseArray<String> messages;

    /**
     * A null context fails fast with IllegalArgumentException, because every helper later depends
     * on getContext().
     */
    public BaseMessageHandler(Context context, MessageHandler messageHandler) {
        if(context == null) {
            throw new IllegalArgumentException(H1e40f260._se_v1("").intern());
        }
        this.appContext = context.getApplicationContext();
        this.messageHandler = messageHandler;
        messages = new SparseArray<String>();
        messages.put(2, H1e40f260._se_v1("").intern());
        messages.put(4, H1e40f260._se_v1("").intern());
        messages.put(16, H1e40f260._se_v1("").intern());
        messages.put(32, H1e40f260._se_v1("").intern());
        messages.put(8, H1e40f260._se_v1("").intern());
        messages.put(64, H1e40f260._se_v1("").intern());
        messages.put(128, H1e40f260._se_v1("").intern());
        messages.put(256, H1e40f260._se_v1("").intern());
        messages.put(512, H1e40f260._se_v1("").intern());
        messages.put(2048, H1e40f260._se_v1("").intern());
        messages.put(1024, H1e40f260._se_v1("").intern());
        messages.put(4096, H1e40f260._se_v1("").intern());
        messages.put(8192, H1e40f260._se_v1("").intern());
        messages.put(16384, H1e40f260._se_v1("").intern());
        messages.put(32768, H1e40f260._se_v1("").intern());
        messages.put(65536, H1e40f260._se_v1("").intern());
        messages.put(131072, H1e40f260._se_v1("").intern());
        messages.put(262144, H1e40f260._se_v1("").intern());
        messages.put(524288, H1e40f260._se_v1("").intern());
        messages.put(1048576, H1e40f260._se_v1("").intern());
    }

    /**
     * SparseArray.get returns null for an unmapped key, so an unknown flag only logs null and
     * never throws.
     */
    private String getMessageById(int messageId) {
        return messages.get(messageId);
    }

    public void onPreHandle(T message) {
    }

    /**
     * The default 0 makes a message both handled and delivered; subclasses return 1 to 5 to change
     * that, and any other value sets neither flag.
     */
    public int getResultCode(T message) {
        return 0;
    }

    public void onHandleSuccess(T message) {
    }

    public void onHandleFailed(T message) {
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Returning false here tells the caller this handler does not own the intent, so another
        // processor may try it.
        if(!messageMatch(intent)) {
            return false;
        }
        // getFlags() is looked up in the label table only for the log line below.
        String messageId = getMessageById(getFlags());
        String logTag = H1e40f260._se_v1("").intern();
        DebugLogger.i(logTag, H1e40f260._se_v1("").intern() + messageId);
        T message = parseIntent(intent);
        // The payload extra is passed as the second argument; the default isValid accepts
        // everything, so rejection only happens in subclasses.
        if(!isValid(message, getPayload(intent))) {
            DebugLogger.e(logTag, H1e40f260._se_v1("").intern());
            return false;
        }
        DebugLogger.i(logTag, H1e40f260._se_v1("").intern() + message);
        onPreHandle(message);
        boolean isSendBroadcast = false;
        boolean isValidToken = false;
        // the result code decides whether the message counts as handled and whether it is delivered
        switch (getResultCode(message)) {
            case 0:
                isSendBroadcast = true;
                isValidToken = true;
                DebugLogger.i(logTag, H1e40f260._se_v1("").intern());
                break;
            case 1:
                DebugLogger.i(logTag, H1e40f260._se_v1("").intern());
                break;
            case 2:
                isSendBroadcast = true;
                isValidToken = true;
                DebugLogger.i(logTag, H1e40f260._se_v1("").intern());
                break;
            case 3:
                isValidToken = true;
                DebugLogger.i(logTag, H1e40f260._se_v1("").intern());
                onHandleFailed(message);
                break;
            case 4:
                isValidToken = true;
                DebugLogger.i(logTag, H1e40f260._se_v1("").intern());
                onHandleSuccess(message);
                break;
            case 5:
                DebugLogger.i(logTag, H1e40f260._se_v1("").intern());
                break;
        }
        boolean isValid = shouldProcess(message);
        DebugLogger.i(logTag, H1e40f260._se_v1("").intern() + isValid);
        // Delivery needs all three conditions, so only codes 0 and 2 can reach notifyMessage, and
        // only when shouldProcess also agrees; onPostHandle runs only after a delivery.
        if (isValidToken && isSendBroadcast && isValid) {
            notifyMessage(message, buildNotification(message));
            onPostHandle(message);
            DebugLogger.i(logTag, H1e40f260._se_v1("").intern());
        }
        // Returns true for codes 0, 2, 3 and 4 even when nothing was delivered, and false for 1, 5
        // or any unlisted code.
        return isValidToken;
    }

    public boolean shouldProcess(T message) {
        return true;
    }

    public void onPostHandle(T message) {
    }

    public MessageHandler getHandler() {
        return messageHandler;
    }

    public abstract T parseIntent(Intent intent);

    /**
     * Receives the result of buildNotification, which is null unless a subclass overrides it.
     */
    public abstract void notifyMessage(T message, NotificationCallback callback);

    public NotificationCallback buildNotification(T message) {
        return null;
    }

    public boolean isValid(T message, String UUID_KEY) {
        return true;
    }

    /**
     * Despite its name, this clears an already shown notification: a non-empty notify key wins
     * over the numeric id, and on platforms without small-icon support the legacy path below is
     * used instead.
     */
    public void updateMessageStatus(MessageV3 messageV3) {
        if(!MinSdkChecker.isSupportSetDrawableSmallIcon())
            showLegacyNotification(messageV3);
        else {
            NotifyInfo sub = NotifyInfo.from(messageV3);
            if(sub != null) {
                DebugLogger.e(H1e40f260._se_v1("").intern(),
                        H1e40f260._se_v1("").intern() + sub.getNotifyId()
                                + H1e40f260._se_v1("").intern() + sub.getNotifyKey());
                if(!TextUtils.isEmpty(sub.getNotifyKey()))
                    PlatformClient.getInstance(getContext())
                            .clearNotifyByKey(messageV3.getUploadDataPackageName(), sub.getNotifyKey());
                else
                    PlatformClient.getInstance(getContext())
                            .clearNotifyByIds(messageV3.getUploadDataPackageName(), new int[]{sub.getNotifyId()});
            }
        }
    }

    /**
     * Clears by text when the notify key is non-empty, otherwise by numeric id; a message yielding
     * no NotifyInfo clears nothing.
     */
    public void showLegacyNotification(MessageV3 messageV3) {
        NotifyInfo sub = NotifyInfo.from(messageV3);
        if(sub != null) {
            DebugLogger.i(H1e40f260._se_v1("").intern(),
                    H1e40f260._se_v1("").intern() + sub.getNotifyKey()
                            + H1e40f260._se_v1("").intern() + sub.getNotifyId());
            if(!TextUtils.isEmpty(sub.getNotifyKey())) {
                NotificationHelper.clearNotificationsByText(getContext(), messageV3.getUploadDataPackageName(), sub.getNotifyKey());
            }
            else {
                    NotificationHelper.clearNotificationById(getContext(),
                            messageV3.getUploadDataPackageName(), sub.getNotifyId());
            }
        }
    }

    /**
     * Fires the advertisement callback only when the message has an ad package, a callback is
     * registered and NotifyInfo can be built; otherwise it does nothing.
     */
    public void notifyAdvertisement(Context context, MessageV3 messageV3) {
        if(messageV3.getAdvertisementOption() != null &&
                !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage())) {
            AdvertisementCallback callback = PushComponents.getInstance(context).getAdvertisementCallback();
            if(callback != null) {
                NotifyInfo sub = NotifyInfo.from(messageV3);
                if(sub != null) {
                    callback.onAdNotification(sub.getNotifyId());
                }
            }
        }
    }

    /**
     * Ad messages return early here, so they never reach the handler or a broadcast through this
     * path.
     */
    public void showNotification(MessageV3 messageV3) {
        if(messageV3 != null && messageV3.getAdvertisementOption() != null &&
                !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage())) {
            return;
        }
        if(!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            //兼容低版本
            getHandler().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(messageV3));
        }
        //发送push message
        else if(MzSystemUtils.isRunningProcess(getContext(), messageV3.getUploadDataPackageName())) {
            // Reached only when the target package's process is running; if it is not, the message
            // is dropped without a broadcast.
            DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() +
                    messageV3.getUploadDataPackageName());
            Intent intent = new Intent();
            // Packages that accept the transmitted value get the message as a JSON string; others
            // get the MessageV3 object itself under a different key.
            if(MinSdkChecker.isSupportTransmitMessageValue(appContext, messageV3.getUploadDataPackageName())) {
                String mMessage = MessageParser.toJsonString(messageV3);
                intent.putExtra(H1e40f260._se_v1("").intern(), mMessage);
            } else {
                intent.putExtra(H1e40f260._se_v1("").intern(), messageV3);
            }
            intent.putExtra(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            MzSystemUtils.sendMessageFromBroadcast(getContext(),
                    intent,
                    H1e40f260._se_v1("").intern(),
                    messageV3.getUploadDataPackageName());
        }
    }

    /**
     * Reads a string from a nested JSON object; a missing nested object, a missing or empty field,
     * or malformed JSON all yield an empty string, for example "not json" returns "".
     */
    public String parseResultField(String message) {
        String field = H1e40f260._se_v1("").intern();
        String code = "";
        try {
            JSONObject json = new JSONObject(message);
            json = json.getJSONObject(H1e40f260._se_v1("").intern());
            if(json.has(field) && !TextUtils.isEmpty(json.getString(field))) {
                code = json.getString(field);
            }
        } catch (Exception e) {
            DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        }
        return code;
    }

    /**
     * getString throws when the key is absent, so a missing package field lands in the catch and
     * returns false, just like a mismatch or bad JSON.
     */
    public boolean isPackageMatch(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String appPackage = json.getString(H1e40f260._se_v1("").intern());
            return getContext().getPackageName().equals(appPackage);
        } catch (Exception e) {
            DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        }
        return false;
    }

    /**
     * Makes one blocking GET and unwraps the String result through FilterParam; fetchToken wraps
     * this in retries.
     */
    public String requestToken() {
        ImageResult response = Networking.get(H1e40f260._se_v1("").intern())
                .build().execute();
        String token = (String)response.getResult();
        NotificationFilter.FilterParam filterParam = new NotificationFilter.FilterParam(token);
        return filterParam.getValue();
    }

    /**
     * An absent or empty extra falls back to this app's own package name, so the result is never
     * empty.
     */
    public String getTargetPackage(Intent intent) {
        String targetPackage = intent.getStringExtra(H1e40f260._se_v1("").intern());
        if (TextUtils.isEmpty(targetPackage)) {
            targetPackage = getContext().getPackageName();
        }
        return targetPackage;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Tolerates a null intent; when no push id is present the device identifier is used and the
     * fallback is logged as an error.
     */
    public String getPushId(Intent intent) {
        String pushId = null;
        if(intent != null)
            pushId = intent.getStringExtra(H1e40f260._se_v1("").intern());
        if (TextUtils.isEmpty(pushId)) {
            pushId = DeviceIdentifier.getDeviceId(getContext());
            DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + pushId);
        }
        return pushId;
    }

    public String getMessageId(Intent intent) {
        return intent.getStringExtra(H1e40f260._se_v1("").intern());
    }

    public String getMessageTime(Intent intent) {
        String messageTime = intent.getStringExtra(H1e40f260._se_v1("").intern());
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + messageTime);
        // An absent or empty time becomes the current epoch seconds as a string, e.g. 5999 ms
        // gives "5".
        return TextUtils.isEmpty(messageTime) ? String.valueOf(System.currentTimeMillis() / 1000L) : messageTime;
    }

    public String getPayload(Intent intent) {
        return intent.getStringExtra(H1e40f260._se_v1("").intern());
    }

    /**
     * An absent extra reads as false.
     */
    public boolean isFlagEnabled(Intent intent) {
        boolean isFlagEnabled = intent.getBooleanExtra(H1e40f260._se_v1("").intern(), false);
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + isFlagEnabled);
        return isFlagEnabled;
    }

    /**
     * An absent extra reads as 0.
     */
    public long getDelayTime(Intent intent) {
        long delayTime = intent.getLongExtra(H1e40f260._se_v1("").intern(), 0L);
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + delayTime);
        return delayTime;
    }

    public String getTaskId(Intent intent) {
        return intent.getStringExtra(H1e40f260._se_v1("").intern());
    }

    /**
     * Type 0 checks registration, type 1 checks unregistration, and any other type passes without
     * a check.
     */
    public boolean checkPermission(int transType, String sourcePackage) {
        boolean isVerified = true;
        if(transType == 0) {
            isVerified = PackageUtils.canRegister(getContext(), sourcePackage);
        } else if(transType == 1) {
            isVerified = PackageUtils.canUnregister(getContext(), sourcePackage);
        }
        DebugLogger.i(H1e40f260._se_v1("").intern(), sourcePackage
                + (transType == 0 ?
                H1e40f260._se_v1("").intern() : H1e40f260._se_v1("").intern())
                + isVerified);
        return isVerified;
    }

    // without a stored token the message may pass once when the package carries a pending pass flag
    private boolean checkPackageState(String requestToken, MessageV3 message, String redirectMessage) {
        // Order matters: a present token or a non-matching redirect value returns false before the
        // pass flag is touched, and the flag is cleared before returning true so a second message
        // is refused on this path.
        String logTag = H1e40f260._se_v1("").intern();
        String logMessage;
        if (!TextUtils.isEmpty(requestToken)) {
            logMessage = H1e40f260._se_v1("").intern();
        } else if (!H1e40f260._se_v1("").intern().equals(redirectMessage)) {
            logMessage = H1e40f260._se_v1("").intern();
        } else {
            if (PackageUtils.isVerifyPassFlag(getContext(), message.getPackageName())) {
                PackageUtils.setVerifyPassFlag(getContext(), message.getPackageName(), false);
                return true;
            }
            logMessage = H1e40f260._se_v1("").intern();
        }
        DebugLogger.i(logTag, logMessage);
        return false;
    }

    /**
     * An empty token fails at once without parsing; otherwise the app id parsed from token and
     * second argument must match the message filter.
     */
    private boolean verifyMessageToken(String requestToken, MessageV3 message, String redirectMessage) {
        if (TextUtils.isEmpty(requestToken)) {
            DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return false;
        }
        String appId = TokenUtils.parseToken(requestToken, redirectMessage);
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + appId);
        boolean isMatched = NotificationFilter.matchesFilter(appId, message);
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + isMatched);
        return isMatched;
    }

    private String fetchToken() {
        // retryCount-- > 0 runs the loop twice, so requestToken is called at most two times,
        // stopping early on the first non-empty token; it may still return null or empty.
        int retryCount = 2; //默认重试两次
        String tokenFromServer = null;
        while (retryCount -- > 0) {
            tokenFromServer = requestToken();
            if (!TextUtils.isEmpty(tokenFromServer)) {
                break;
            }
        }
        return tokenFromServer;
    }

    /**
     * Final so every subclass verifies in the same order: message value, one-time pass, stored
     * token, then a fresh token.
     */
    public final boolean verifyAndHandle(MessageV3 message, String redirectMessage) {
        String privateToken = NotificationFilter.parseMessageValue(message);
        // A message carrying no value is refused before any stored or network token is consulted.
        if(TextUtils.isEmpty(privateToken)) {
            DebugLogger.i(H1e40f260._se_v1("").intern(),
                    H1e40f260._se_v1("").intern());
            return false;
        }
        String messagePrivateToken = PackageUtils.getPrivateToken(getContext(), message.getPackageName());
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + messagePrivateToken);
        // redirectMessage is only used for the one-time pass; token matching below uses the value
        // taken from the message.
        if(checkPackageState(messagePrivateToken, message, redirectMessage)) {
            DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return true;
        }
        // The stored token is tried first so a matching package costs no network request.
        if (verifyMessageToken(messagePrivateToken, message, privateToken)) {
            DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return true;
        } else {
            String requestToken = fetchToken();
            DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + requestToken);
            if (verifyMessageToken(requestToken, message, privateToken)) {
                // Saving the fresh token lets the next message for this package pass on the
                // stored-token check without another request.
                PackageUtils.setPrivateToken(getContext(), message.getPackageName(), requestToken);
                DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                return true;
            } else {
                DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                return false;
            }
        }
    }
}
