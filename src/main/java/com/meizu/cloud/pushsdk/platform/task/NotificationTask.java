/*
 * Clears notifications posted for a target package in one of three modes. Mode 0 clears all of the
 * package's notifications, mode 1 clears the ids set through setIds, and mode 2 clears those
 * matching the text set through setText. The mode, ids and text are set before the task runs.
 * isParamsValid checks that the chosen mode has its argument, createIntent and createIntents put
 * the same fields into intent extras, and createCheckStatus does the clearing directly through
 * NotificationHelper. No status object is produced: every status hook returns null.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class NotificationTask extends AbstractPushTask {
    private int mode;
    private String text;
    private int[] ids;

    /**
     * Passes null for appId, appKey and the request builder, then sets the inherited checkPackage
     * flag.
     */
    public NotificationTask(Context context, ScheduledExecutorService executor, boolean checkPackage) {
        this(context, null, null, null, executor);
        this.checkPackage = checkPackage;
    }

    public NotificationTask(Context context, String appId, String appKey, PushRequestBuilder requestBuilder, ScheduledExecutorService executor) {
        super(context, appId, appKey, requestBuilder, executor);
        // enabled is fixed at construction from the small icon support check and is not updated
        // later.
        this.enabled = MinSdkChecker.isSupportSetDrawableSmallIcon();
    }

    /**
     * Stores the clearing mode despite the method's name; a value other than 0, 1 or 2 fails
     * isParamsValid and clears nothing in createCheckStatus.
     */
    public void isRetryCode(int mode) {
        this.mode = mode;
    }

    @Override
    public void handleStatus(BasicPushStatus status) {}

    public void setText(String text) {
        this.text = text;
    }

    public void setIds(int... ids) {
        this.ids = ids;
    }

    @Override
    public boolean isParamsValid() {
        boolean isValid = true;
        // Valid cases are mode 0 with no argument, mode 1 with at least one id, and mode 2 with
        // non-empty text; mode 1 with an empty ids array makes both bracketed clauses true, so it
        // is rejected.
        if(mode != 0 && (ids == null || ids.length <= 0 || mode != 1) && (mode != 2 || TextUtils.isEmpty(this.text))){
            isValid = false;
        }
        return isValid;
    }

    @Override
    public BasicPushStatus createErrorStatus() {
        return null;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        String key = StringDecoder._se_v1("").intern();
        String packageName = context.getPackageName();
        intent.putExtra(key, packageName);
        key = StringDecoder._se_v1("").intern();
        int statusType = getStatusType();
        intent.putExtra(key, statusType);
        key = StringDecoder._se_v1("").intern();
        intent.putExtra(key, mode);
        // Only mode 2 carries the text; mode 1 gives null here because its ids go one per intent
        // through createIntents.
        if (mode == 2) {
            key = StringDecoder._se_v1("").intern();
            intent.putExtra(key, this.text);
        }else if(mode == 1){
            intent = null;
        }
        return intent;
    }

    @Override
    public Intent[] createIntents(){
        Intent[] intents = null;
        // With ids unset the result is null, not an empty array; each id gets its own intent with
        // the shared package, status type and mode.
        if(ids != null) {
            intents = new Intent[ids.length];
            for(int i = 0; i < ids.length; i++) {
                String id = StringDecoder._se_v1("").intern() + ids[i] + StringDecoder._se_v1("").intern();
                DebugLogger.i(StringDecoder._se_v1("").intern(), id);
                Intent intent = new Intent();
                String key = StringDecoder._se_v1("").intern();
                String packageName = context.getPackageName();
                intent.putExtra(key, packageName);
                key = StringDecoder._se_v1("").intern();
                int statusType = getStatusType();
                intent.putExtra(key, statusType);
                key = StringDecoder._se_v1("").intern();
                intent.putExtra(key, this.mode);
                key = StringDecoder._se_v1("").intern();
                // The id travels as a String extra, so 42 becomes "42".
                String idint = ids[i] + "";
                intent.putExtra(key, idint);
                intents[i] = intent;
            }
        }
        return intents;
    }

    @Override
    public BasicPushStatus createCheckStatus() {
        String logTitle = StringDecoder._se_v1("").intern();
        switch(mode){
            case 0:
                // If the small icon check fails, every notification is cleared first, and the
                // package-specific clear below still runs.
                if(!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                    DebugLogger.e(logTitle, StringDecoder._se_v1("").intern());
                    com.meizu.cloud.pushsdk.notification.helper.NotificationHelper.clearAllNotifications(this.context);
                }
                com.meizu.cloud.pushsdk.notification.helper.NotificationHelper.clearPackageNotifications(this.context, this.targetPackage);
                break;
            case 1:
                // A null ids array clears nothing; each id is logged before it is cleared.
                if(ids != null){
                    for(int id : ids) {
                        String message = StringDecoder._se_v1("").intern() + id;
                        DebugLogger.e(logTitle, message);
                        com.meizu.cloud.pushsdk.notification.helper.NotificationHelper.clearNotificationById(context, targetPackage, id);
                    }
                }
                break;
            case 2:
                com.meizu.cloud.pushsdk.notification.helper.NotificationHelper.clearNotificationsByText(context, targetPackage, text);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public BasicPushStatus createFailStatus() {
        return null;
    }

    @Override
    public int getStatusType() {
        // Fixed status type written into every intent this task builds.
        return 64;
    }
}
