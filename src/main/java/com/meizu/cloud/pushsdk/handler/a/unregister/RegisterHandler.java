/*
 * Handles register-result intents by recognising them, turning their extras into a RegisterStatus,
 * handing that to the MessageHandler, and afterwards refreshing the stored token off the calling
 * thread. messageMatch accepts an intent only when both its action and its payload type equal
 * fixed strings. parseIntent reads the status and, if a push id is present, stores that id and its
 * expiry time under this app's package. notifyMessage passes the parsed status to
 * onRegisterStatus. onPostHandle starts a background task that stores a token for the push service
 * package, but only when a refresh is pending and no token is stored yet.
 */
package com.meizu.cloud.pushsdk.handler.a.unregister;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.io.Serializable;

public class RegisterHandler extends BaseMessageHandler {

    public RegisterHandler(Context context, MessageHandler handler) {
        super(context, handler);
    }

    @Override
    public int getFlags() {
        // Each handler in this package returns a different power-of-two flag (256, 512, 2048,
        // 4096, 16384); this one is 512.
        return 512;
    }

    @Override
    public void notifyMessage(Object messageObject, NotificationCallback callback) {
        // The cast assumes the object came from parseIntent, which always returns a RegisterStatus
        // here.
        dispatchRegisterStatus((RegisterStatus)messageObject, callback);
    }

    @Override
    public boolean messageMatch(Intent intent) {
        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        String action = intent.getAction();
        // The constant is on the left, so an intent with a null action gives false instead of
        // throwing.
        if (H1e40f260._se_v1("").intern().equals(action)) {
            String type = getPayload(intent);
            // The action alone is not enough: the payload type must also match, or the intent is
            // left to other handlers.
            if (H1e40f260._se_v1("").intern().equals(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseRegisterStatus(intent);
    }

    @Override
    public void onPostHandle(Object notifyMessage) {
        handleRegisterAsync((RegisterStatus)notifyMessage);
    }

    /**
     * Static entry point used by the background task started in handleRegisterAsync.
     */
    public static void refresh(RegisterHandler registerHandler){
        registerHandler.fetchToken();
    }

    // When a refresh is pending for the push service package, clear the flag and store a token if none is stored yet
    private void fetchToken() {
        String packageName = MzSystemUtils.getMzPushServicePackageName(getContext());
        if (PackageUtils.isTokenRefreshPending(getContext(),packageName)){
            // The pending flag is cleared before the token check and the request, so it is cleared
            // even when a token is already stored or the request returns nothing.
            PackageUtils.setTokenRefreshPending(getContext(),packageName,false);
            if (!TextUtils.isEmpty(PackageUtils.getToken(getContext(), packageName))) return;
            // requestToken is inherited from the base class; a null or empty result is dropped,
            // and no retry happens unless the pending flag is set again.
            String token = requestToken();
            if (!TextUtils.isEmpty(token)) {
                PackageUtils.setToken(getContext(), packageName,token);
            }
        }
    }

    public void handleRegisterAsync(final RegisterStatus registerStatus){
        // The refresh runs on the shared CachedExecutor, so the token request does not block the
        // thread that handled the intent.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                refresh(RegisterHandler.this);
            }
        });
    }

    public void dispatchRegisterStatus(RegisterStatus registerStatus, NotificationCallback callback) {
        // When there is no handler or no status, the result is dropped without notice.
        if (getHandler() != null && registerStatus != null) {
            getHandler().onRegisterStatus(getContext(), registerStatus);
        }
    }

    public RegisterStatus parseRegisterStatus(Intent intent) {
        RegisterStatus status;
        // The string extra is checked first; a serialized RegisterStatus extra is read only when
        // this string is null or empty.
        String registerResponse = intent.getStringExtra(H1e40f260._se_v1("").intern());
        if (!TextUtils.isEmpty(registerResponse)) {
            status = com.meizu.cloud.pushsdk.platform.message.StatusParser.parseRegisterStatus(registerResponse);
        } else {
            // From API 33 the typed overload is used; older releases use the untyped call and rely
            // on the cast below.
            Serializable serializable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? intent.getSerializableExtra(H1e40f260._se_v1("").intern(), RegisterStatus.class)
                    : intent.getSerializableExtra(H1e40f260._se_v1("").intern());
            status = (RegisterStatus) serializable;
        }
        // The push id and its expiry are stored only when the status carries a non-empty push id.
        if (!TextUtils.isEmpty(status.getPushId())) {
            PackageUtils.setPushId(getContext(), status.getPushId(), getContext().getPackageName());
            // The expiry is stored as absolute seconds: at 1,000,000,000,000 ms the current time
            // is 1,000,000,000 s, and an expire time of 3600 gives 1,000,003,600, cast to int.
            PackageUtils.setPushIdExpireTime(getContext(), (int)(System.currentTimeMillis() / 1000L + status.getExpireTime()), getContext().getPackageName());
        }
        return status;
    }
}
