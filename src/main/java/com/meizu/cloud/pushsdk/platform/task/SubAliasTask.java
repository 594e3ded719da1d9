/*
 * Sets, clears or reads an alias for a push ID and reports the outcome as a SubAliasStatus to the
 * target package, or to this app when no target is set. actionType picks the operation: 0 calls
 * requestSync with the alias, 1 calls requestReport, and 2 reads the alias stored by PackageUtils.
 * When the base class finds a service ready, createIntent forwards the parameters to it; otherwise
 * buildAliasStatus calls the network sender directly. flagCache holds one flag per package and
 * action. A pair is marked before each network call and cleared only after a success code, so
 * later identical requests can be answered locally.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.common.ImageResult;
import com.meizu.cloud.pushsdk.network.error.ResponseError;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestBuilder;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class SubAliasTask extends AbstractPushTask {

    /**
     * Only 0, 1 and 2 have branches. Any other value gets a status with an empty message and no
     * code from buildAliasStatus.
     */
    private int actionType;

    private String alias;
    private String pushId;

    // keyed by target package and action type
    private final Map<String, Boolean> flagCache = new HashMap<String, Boolean>();

    public SubAliasTask(Context context, PushRequestBuilder sender,
                        ScheduledExecutorService executor) {
        // appId, appKey and pushId start null, so isParamsValid fails until the setters supply
        // them.
        this(context, null, null, null, sender, executor);
    }

    public SubAliasTask(Context context,
                        PushRequestBuilder sender,
                        ScheduledExecutorService executor,
                        boolean checkPackage) {
        this(context, sender, executor);
        // Passing false makes the base isReady false, which forces the in-process path through
        // buildAliasStatus.
        this.checkPackage = checkPackage;
    }

    public SubAliasTask(Context context,
                        String appId,
                        String appKey,
                        PushRequestBuilder sender,
                        ScheduledExecutorService executor
    ) {
        super(context, appId, appKey, sender, executor);
    }

    public SubAliasTask(Context context,
                        String appId,
                        String appKey,
                        String pushId,
                        PushRequestBuilder sender,
                        ScheduledExecutorService executor) {
        this(context, appId, appKey, sender, executor);
        this.pushId = pushId;
    }

    private void putStateFlag(boolean state) {
        // The key joins targetPackage, a fixed separator and actionType, giving each package and
        // action its own flag; a null target becomes the text null in the key.
        flagCache.put(this.targetPackage + H1e40f260._se_v1("").intern() + this.actionType, state);
    }

    private void saveAlias(String alias) {
        // Falls back to this app's package when no target is set; loadAlias and sendSubAliasStatus
        // use the same rule.
        final String packageName = TextUtils.isEmpty(targetPackage) ?
                context.getPackageName() : targetPackage;
        PackageUtils.saveSubAlias(context, packageName, alias);
    }

    private String loadAlias() {
        final String packageName = TextUtils.isEmpty(targetPackage) ?
                context.getPackageName() : targetPackage;
        return PackageUtils.getSubAlias(context, packageName);
    }

    private boolean isFlagEnabled() {
        Boolean flag = flagCache
                .get(this.targetPackage + H1e40f260._se_v1("").intern() + this.actionType);
        // A missing entry counts as enabled, so the first request for a pair always goes to the
        // network.
        return null == flag || flag;

    }

    private boolean isDefaultPackage() {
        // The alias is written locally only when the task is disabled and the target equals a
        // fixed package name.
        return !this.enabled && H1e40f260._se_v1("").intern().equals(this.targetPackage);
    }

    public void setActionType(int type) {
        this.actionType = type;
    }

    @Override
    public void handleStatus(BasicPushStatus status) {
        // The cast holds because the base class only passes statuses returned by this class's
        // create methods, and each of them is a SubAliasStatus.
        SubAliasStatus aliasStatus = (SubAliasStatus) status;
        sendSubAliasStatus(aliasStatus);
    }

    public void sendSubAliasStatus(SubAliasStatus status) {

        final String packageName = TextUtils.isEmpty(targetPackage) ?
                context.getPackageName() : targetPackage;
        PlatformMessageSender.sendSubAliasStatus(context,
                packageName, status);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public boolean isParamsValid() {
        // All three values must be non-empty; buildErrorStatus names the first missing one in this
        // same order.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)
                && !TextUtils.isEmpty(pushId);
    }

    @Override
    public SubAliasStatus createErrorStatus() {
        return buildErrorStatus();
    }

    @Override
    public int getStatusType() {
        return 8;
    }

    @Override
    public Intent createIntent() {
        Intent intent = null;
        // Action 2 sends no intent; buildFailStatus answers it from local storage instead.
        if (this.actionType != 2) {
            intent = new Intent();
            intent.putExtra(H1e40f260._se_v1("").intern(), appId);
            intent.putExtra(H1e40f260._se_v1("").intern(), appKey);
            intent.putExtra(H1e40f260._se_v1("").intern(), context.getPackageName());
            intent.putExtra(H1e40f260._se_v1("").intern(), pushId);
            intent.putExtra(H1e40f260._se_v1("").intern(), getStatusType());
            intent.putExtra(H1e40f260._se_v1("").intern(), this.actionType);
            intent.putExtra(H1e40f260._se_v1("").intern(), this.alias);
        }
        return intent;
    }

    @Override
    public SubAliasStatus createCheckStatus() {
        return buildAliasStatus();
    }

    @Override
    public SubAliasStatus createFailStatus() {
        return buildFailStatus();
    }

    public SubAliasStatus buildErrorStatus() {
        final SubAliasStatus status = new SubAliasStatus();
        status.setCode(H1e40f260._se_v1("").intern());
        String errorMsg;
        if (TextUtils.isEmpty(appId)) {
            errorMsg = H1e40f260._se_v1("").intern();
        } else if (TextUtils.isEmpty(appKey)) {
            errorMsg = H1e40f260._se_v1("").intern();
        } else if (TextUtils.isEmpty(pushId)) {
            errorMsg = H1e40f260._se_v1("").intern();
        } else {
            // With all parameters present, the status keeps the fixed error code but carries no
            // message.
            return status;
        }
        status.setMessage(errorMsg);
        return status;
    }

    public SubAliasStatus buildAliasStatus() {
        SubAliasStatus status = new SubAliasStatus();
        status.setPushId(this.pushId);
        status.setMessage("");

        String successCode = H1e40f260._se_v1("").intern();
        ImageResult result = null;

        switch (this.actionType) {
            case 0:
                // Example: if alias "a" is stored and the last request for this pair succeeded,
                // the success is answered locally; a different alias or a still-set flag goes to
                // the network. The alias must be set before action 0 runs.
                if (!alias.equals(loadAlias()) || isFlagEnabled()) {
                    // The flag is set before the call, so a failed or unparsed request leaves the
                    // pair marked and the next attempt reaches the network again.
                    putStateFlag(true);
                    if (isDefaultPackage()) {
                        saveAlias(alias);
                    }
                    result = sender.requestSync(appId, appKey, pushId, this.alias);
                } else {
                    status.setAlias(alias);
                    status.setCode(successCode);
                }
                break;
            case 1:
                // The network is skipped only when no alias is stored and the last request for
                // this pair succeeded.
                if (TextUtils.isEmpty(loadAlias()) && !isFlagEnabled()) {
                    status.setCode(successCode);
                    status.setAlias("");
                } else {
                    putStateFlag(true);
                    if (isDefaultPackage()) {
                        saveAlias("");
                    }
                    result = sender.requestReport(appId, appKey, pushId, this.alias);
                }
                break;
            case 2:
                status.setAlias(loadAlias());
                status.setCode(successCode);
                break;
        }

        // result stays null for action 2, for local answers and for unknown actions, so the status
        // built above is returned as it is.
        if (result != null) {
            String tag = H1e40f260._se_v1("").intern();
            if (result.isSuccess()) {
                // The parsed response body replaces the status object built above.
                status = new SubAliasStatus((String) result.getResult());
                DebugLogger.e(tag, H1e40f260._se_v1("").intern() + status);
                if (successCode.equals(status.getCode())) {
                    // Only the success code clears the flag; any other code leaves the next
                    // request going to the network.
                    putStateFlag(false);
                }
            } else {
                ResponseError error = result.getError();
                if (error.getErrorDetail() != null) {
                    DebugLogger.e(tag, H1e40f260._se_v1("").intern() + error.getErrorCode() + H1e40f260._se_v1("").intern()
                            + error.getErrorDetail());
                }
                // The transport error code becomes the status code, which the base class then
                // classifies, for example as retryable or as an error.
                status.setCode(String.valueOf(error.getErrorCode()));
                status.setMessage(error.getErrorDetail());
                DebugLogger.e(tag, H1e40f260._se_v1("").intern() + status);
            }
        }

        return status;
    }

    public SubAliasStatus buildFailStatus() {
        SubAliasStatus status = null;
        // Only action 2 yields a fail status, filled from local storage. For other actions null
        // means the base class delivers nothing before sending the intent.
        if (this.actionType == 2) {
            status = new SubAliasStatus();
            status.setCode(H1e40f260._se_v1("").intern());
            status.setPushId(pushId);
            status.setAlias(loadAlias());
            status.setMessage(H1e40f260._se_v1("").intern());
        }
        return status;
    }

}
