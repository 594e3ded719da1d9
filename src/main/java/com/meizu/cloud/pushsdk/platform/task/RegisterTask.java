/*
 * Registers the app for a push id, reusing a cached id while it is current and requesting a new
 * one otherwise. fetchRegisterStatus reads the cached id and its expiry from PackageUtils and
 * checks them with isCacheValid. It then either reports the cached id, or clears it and calls the
 * sender with appId, appKey and the device id. While the device id is still empty it schedules up
 * to three retries, and each retry posts to a main-looper handler that runs execute again. Results
 * go through PlatformMessageSender to the target package, or to the app's own package when none is
 * set.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.common.base.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.base.DeviceIdentifier;
import com.meizu.cloud.pushsdk.network.common.ImageResult;
import com.meizu.cloud.pushsdk.network.error.ResponseError;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.PushIdHelper;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestBuilder;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegisterTask extends AbstractPushTask {
    /**
     * Counts consecutive retries spent waiting for a device id; it is reset to 0 once a request is
     * sent.
     */
    private int retryCount = 0;
    private Handler handler;
    private ScheduledExecutorService retryExecutor;

    public RegisterTask(Context context, PushRequestBuilder requestBuilder, ScheduledExecutorService executor, boolean checkPackage) {
        this(context, requestBuilder, executor);
        this.checkPackage = checkPackage;
    }

    public RegisterTask(Context context, PushRequestBuilder requestBuilder, ScheduledExecutorService executor) {
        this(context, null, null, requestBuilder, executor);
    }

    public RegisterTask(Context context, String appId, String appKey, PushRequestBuilder requestBuilder, ScheduledExecutorService executor) {
        super(context, appId, appKey, requestBuilder, executor);
        // Taken from ExecutorProvider, not from the executor passed in; the cast requires
        // ExecutorProvider to hand back a ScheduledExecutorService.
        this.retryExecutor = (ScheduledExecutorService) ExecutorProvider.getExecutor();
        // Bound to the main looper, so an execute triggered by a retry runs on the main thread;
        // only message 0 is acted on.
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if(message.what == 0) {
                    execute();
                }
            }
        };
    }

    public static Handler getHandler(RegisterTask task) {
        return task.handler;
    }

    /**
     * A refresh is needed when either id is empty, when the push id does not start with the device
     * id, or when the current time in seconds is past expireTime; for example, expireTime 1000
     * with a clock of 1001 s returns true.
     */
    private boolean shouldRefresh(String deviceId, String pushId, int expireTime) {
        boolean needsRefresh = true;
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(pushId)) {
            if (!pushId.startsWith(deviceId)) {
                return true;
            }
            needsRefresh = (System.currentTimeMillis() / 1000L) > expireTime;
        }
        return needsRefresh;
    }

    /**
     * delay is in seconds; the runnable asks for the device id again, then posts message 0 so the
     * handler reruns execute.
     */
    public void scheduleRetry(long delay) {
        this.retryExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                DeviceIdentifier.getDeviceId(context);
                getHandler(RegisterTask.this).sendEmptyMessage(0);
            }
        }, delay, TimeUnit.SECONDS);
    }

    @Override
    public void handleStatus(BasicPushStatus status) {
    	// status must be a RegisterStatus or null, since any other type throws ClassCastException
    	// at this cast.
    	sendStatus((RegisterStatus)status);
    }

    public void sendStatus(RegisterStatus status) {
    	String packageName = !TextUtils.isEmpty(targetPackage) ? targetPackage : context.getPackageName();
    	PlatformMessageSender.sendRegisterStatus(this.context, packageName, status);
    }

    @Override
    public boolean isParamsValid() {
		// The brand check is only logged; it has no effect on validity.
		String message = StringDecoder._se_v1("").intern() + MzSystemUtils.isBrandMeizu(this.context);
		DebugLogger.e(StringDecoder._se_v1("").intern(), message);
		// Both appId and appKey must be non-empty; appId is checked first.
		boolean valid = !TextUtils.isEmpty(this.appId);
		if (!valid)
			return false;
		valid = !TextUtils.isEmpty(this.appKey);
		return valid;
    }

    // true when the cached push id has to be requested again
    public boolean isCacheValid(String pushId, int expireTime) {
        String deviceId = DeviceIdentifier.getDeviceId(this.context);
		boolean needsRefresh = shouldRefresh(deviceId, pushId, expireTime);
		// The converted form is tried only when the stored push id fails the check, so the cache
		// is kept if either form passes.
		if (needsRefresh)
		{
			String convertedPushId  = PushIdHelper.convert(pushId);
			needsRefresh = shouldRefresh(deviceId, convertedPushId, expireTime);
		}
		return needsRefresh;
    }

    @Override
    public BasicPushStatus createErrorStatus() {
    	return createErrorStatusInternal();
    }

    @Override
    public Intent createIntent() {
    	Intent intent = new Intent();
        String key = StringDecoder._se_v1("").intern();
        intent.putExtra(key, this.appId);
        key = StringDecoder._se_v1("").intern();
        intent.putExtra(key, this.appKey);
        key = StringDecoder._se_v1("").intern();
        String packageName = this.context.getPackageName();
        intent.putExtra(key, packageName);
        key = StringDecoder._se_v1("").intern();
        int statusType = getStatusType();
        intent.putExtra(key, statusType);
    	return intent;
    }

    @Override
    public BasicPushStatus createCheckStatus() {
    	return fetchRegisterStatus();
    }

    @Override
    public BasicPushStatus createFailStatus() {
    	return createDefaultStatus();
    }

    @Override
    public int getStatusType() {
    	return 2;
    }
    
    public RegisterStatus createErrorStatusInternal() {
        RegisterStatus status = new RegisterStatus();
        status.setCode(StringDecoder._se_v1("").intern());
        // The message names the first missing credential, appId before appKey; when both are set,
        // only the code is filled in.
        if (TextUtils.isEmpty(this.appId)){
           status.setMessage(StringDecoder._se_v1("").intern());
        }else if(TextUtils.isEmpty(this.appKey)) {
            status.setMessage(StringDecoder._se_v1("").intern());
        }
        return status;
    }

    public RegisterStatus createDefaultStatus() {
        return null;
    }

    public RegisterStatus fetchRegisterStatus() {
        RegisterStatus status = new RegisterStatus();
    	String target = this.targetPackage;
        String pushId = PackageUtils.getPushId(this.context, target);
    	int expireTime = PackageUtils.getPushIdExpireTime(this.context, target);
    	boolean isValid = isCacheValid(pushId, expireTime);
        String logTitle = StringDecoder._se_v1("").intern();
    	// isValid holds isCacheValid's result, which is true when a refresh is needed, so false
    	// means the cached id is reported as it is.
    	if(!isValid) {
            status.setCode(StringDecoder._se_v1("").intern());
            status.setMessage(StringDecoder._se_v1("").intern());
            status.setPushId(pushId);
            // Remaining lifetime in seconds: expireTime 5000 with a clock of 4000 s reports 1000.
            status.setExpireTime((int) (expireTime - System.currentTimeMillis() / 1000L));
        } else {
            // The cached push id is blanked before a new one is requested, so a failed request
            // leaves no old id stored.
            PackageUtils.setPushId(this.context, "", target);
    	    String deviceId = DeviceIdentifier.getDeviceId(this.context);
            // Retries are delayed retryCount * 10 seconds, that is 0, 10 and then 20; after three
            // retries, a device id that is still empty is sent with the request anyway.
            if(TextUtils.isEmpty(deviceId) && retryCount < 3) {
                DebugLogger.i(logTitle, StringDecoder._se_v1("").intern() + retryCount * 10 + StringDecoder._se_v1("").intern());
                scheduleRetry((long) (retryCount * 10));
                this.retryCount += 1;
                status.setCode(StringDecoder._se_v1("").intern());
                status.setMessage(StringDecoder._se_v1("").intern());
            } else {
                retryCount = 0;
    	        ImageResult result = sender.requestPrimary(appId, appKey, deviceId);
                String resultStr = StringDecoder._se_v1("").intern();
    	        if(result.isSuccess()) {
                    status = new RegisterStatus((String)result.getResult());
                    DebugLogger.e(logTitle, resultStr + status);
                    if(! TextUtils.isEmpty(status.getPushId())) {
                        PackageUtils.setPushId(context, status.getPushId(), target);
                        // The response holds a relative expiry, which is stored as an absolute
                        // time: a clock of 1000 s plus 3600 stores 4600, the value shouldRefresh
                        // later compares against.
                        PackageUtils.setPushIdExpireTime(context, (int)(((System.currentTimeMillis()/1000L) + status.getExpireTime())), target);
                    }
                }else {
                    ResponseError error = result.getError();
                    // The error body is logged only when it is present; the error code and detail
                    // always go into the returned status.
                    if(error.getErrorBody() != null) {
                        DebugLogger.e(logTitle, StringDecoder._se_v1("").intern() + error.getErrorCode() + StringDecoder._se_v1("").intern() + error.getErrorBody());
                    }
                    status.setCode(String.valueOf(error.getErrorCode()));
                    status.setMessage(error.getErrorDetail());
                    DebugLogger.e(logTitle, resultStr + status);
                }
            }
		}
    	return status;
    }
}
