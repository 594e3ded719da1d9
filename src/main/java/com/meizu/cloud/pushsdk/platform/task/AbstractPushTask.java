/*
 * Runs one push-service request in one of three ways, with a subclass supplying the parameter
 * check, the status objects and the intents. processStatus reports an error status when parameters
 * are invalid. When isReady finds no usable service, the subclass builds the status in-process and
 * it is delivered selectively. Otherwise intents are sent to the resolved service package. execute
 * either queues processStatus on the executor or runs it inline. isReady must run before
 * sendIntent, because the service resolution it triggers sets the servicePackage that sendIntent
 * targets.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushServiceHelper;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestBuilder;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class AbstractPushTask<T extends BasicPushStatus> {

    public final Context context;
    public final PushRequestBuilder sender;
    public String appId;
    public String appKey;
    public String targetPackage;
    public boolean enabled = true;
    public boolean checkPackage = true;
    /**
     * When null, execute runs processStatus synchronously on the caller's thread and returns its
     * real result.
     */
    private ScheduledExecutorService executor;
    /**
     * Set only by resolveServiceName; while still null, shouldCheckPackage always applies its
     * check.
     */
    private String servicePackage = null;

    public abstract int getStatusType();

    public abstract T createCheckStatus();

    public abstract boolean isParamsValid();

    public abstract T createErrorStatus();

    public abstract Intent createIntent();

    /**
     * Subclasses override this to send several intents; the default null means only createIntent's
     * intent is sent.
     */
    public Intent[] createIntents(){
        return null;
    }

    public abstract T createFailStatus();

    public abstract void handleStatus(T status);

    public AbstractPushTask(Context context,
                            String appId,
                            String appKey,
                            PushRequestBuilder sender,
                            ScheduledExecutorService executor
                            ) {
        this.executor = executor;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.sender = sender;
    }

    /**
     * Codes 110000 through 200000 inclusive count as retryable: 110002 qualifies, 200001 does not.
     */
    private boolean isRetryCode(int statusCode){
        return statusCode >= 110000 && statusCode <= 200000;
    }

    private boolean isErrorStatus(T status){
        // Parses the code, so a null or non-numeric code throws NumberFormatException here.
        int code = Integer.valueOf(status.getCode());
        // Open ranges plus zero: 404 and 1500 are errors, and so is 0, while 200, 600, 1000 and
        // 2000 are not.
        return (code > 200 && code < 600) || (code > 1000 && code < 2000) || (code == 0);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    private boolean shouldCheckPackage(){
        // The check applies only while the flag is on and this app is not itself the resolved
        // service package.
        return checkPackage && !context.getPackageName().equals(servicePackage);
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the class name of a service answering the action, preferring one in a fixed package
     * and otherwise taking the first match. Returns null for an empty action or when nothing
     * matches, and leaves servicePackage unchanged in that case.
     */
    public String resolveServiceName(Context context, String messageType) {
        String serviceName = null;
        if (TextUtils.isEmpty(messageType) == false)
        {
            // query the services handling this action
            Intent intent = new Intent(messageType);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resInfos = pm.queryIntentServices(intent, 0);
            if (resInfos != null) {
                for (ResolveInfo resolveInfo : resInfos)
                {
                    String pkgName = resolveInfo.serviceInfo.packageName;
                    if (H1e40f260._se_v1("").intern().equals(pkgName))
                    {
                        servicePackage = resolveInfo.serviceInfo.packageName;
                        serviceName = resolveInfo.serviceInfo.name;
                        break;
                    }
                }
                // Fallback when no preferred package was found among the results.
                if (TextUtils.isEmpty(serviceName) && resInfos.size() > 0) {
                    servicePackage = resInfos.get(0).serviceInfo.packageName;
                    serviceName = resInfos.get(0).serviceInfo.name;
                }
            }
        }

        DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + servicePackage);
        return serviceName;
    }

    public void sendIntent(Intent intent) {
        try {
            // Pins the intent to the resolved package so only that service receives it. Any
            // exception from startService is logged and swallowed, so callers see no failure.
            intent.setPackage(servicePackage);
            intent.setAction(H1e40f260._se_v1("").intern());
            context.startService(intent);
        } catch (Exception e) {
            DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * Returns true as soon as the work is queued, whatever its later outcome.
     */
    public boolean execute() {
        if (null != executor) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    processStatus();
                }
            });
            return true;
        } else {
            return processStatus();
        }
    }

    /**
     * Returns false only when a status was produced and isErrorStatus classes it as an error; with
     * no status the result stays true.
     */
    public boolean processStatus() {

        boolean processResult = true;
        String tag = H1e40f260._se_v1("").intern();

        T status = null;

        if (isParamsValid() == false) {
            DebugLogger.e(tag, H1e40f260._se_v1("").intern());
            status = createErrorStatus();
            handleStatus(status);
        } else if (isReady() == false) {

            status = createCheckStatus();

            DebugLogger.i(tag, H1e40f260._se_v1("").intern() + status);

            if (status != null) {
                // For status types 2 and 32, a status carrying a fixed code ends processing with
                // true and skips both delivery and the final error check.
                if (isSkipSend()) {
                    String code = status.getCode();
                    if (H1e40f260._se_v1("")
                            .intern().equals(code)) {
                        return true;
                    }
                }

                // While the package check applies, the status is always delivered. Otherwise it is
                // delivered only when its code matches a fixed value or falls in the retry range.
                if (shouldCheckPackage()){
                    DebugLogger.e(tag, H1e40f260._se_v1("").intern());
                    handleStatus(status);
                } else {
                    String code = status.getCode();
                    // A null or empty code gets a fixed default so the int parse below has input.
                    if (TextUtils.isEmpty(code)) {
                        code = H1e40f260._se_v1("").intern();
                    }

                    String statusCode = status.getCode();
                    if (H1e40f260._se_v1("").intern().equals(
                            statusCode)) {
                        handleStatus(status);
                    }
                    // A non-numeric code throws NumberFormatException, which propagates out of
                    // processStatus and out of execute's inline path.
                    int codeInt = Integer.valueOf(code);
                    if (isRetryCode(codeInt)) {
                        DebugLogger.e(tag, H1e40f260._se_v1("").intern() + codeInt + H1e40f260._se_v1("").intern()
                                + status.getMessage());
                        handleStatus(status);
                    }
                }
            }
        } else {
            DebugLogger.i(tag, H1e40f260._se_v1("").intern());

            // For types other than 2 and 32, a subclass fail status is delivered before any intent
            // is sent. It is also the status judged at the end.
            if (isSkipSend() == false) {
                status = createFailStatus();
                if (status != null) {
                    DebugLogger.e(tag, H1e40f260._se_v1("").intern() + status);
                    handleStatus(status);
                }
            }

            // A null intent is skipped, so subclasses can opt out of the single-intent send.
            Intent intent = createIntent();

            if (intent != null) {
                sendIntent(intent);
            }

            Intent[] intents = createIntents();
            if (intents != null){
                DebugLogger.e(tag, H1e40f260._se_v1("").intern() + intents.length);
                for(Intent in : intents){
                    sendIntent(in);
                }
            }

            PushServiceHelper.onServiceStarted(context);

        }

        if (status != null) {
            DebugLogger.e(tag,
                    H1e40f260._se_v1("").intern() + status.getCode());
            processResult = isErrorStatus(status) ? false : true;
        }
        return processResult;
    }


    public boolean isReady() {
        // Requires checking on, the task enabled, and a service for a fixed action. Resolving that
        // service also records servicePackage as a side effect.
        return checkPackage && enabled && !TextUtils.isEmpty(
                resolveServiceName(context, H1e40f260._se_v1("").intern()));
    }

    public boolean isSkipSend() {
        return 2 == getStatusType()
                || 32 == getStatusType();
    }

}
