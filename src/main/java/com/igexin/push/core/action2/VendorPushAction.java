/*
 * Stops a running push task and removes its notification, as directed by a JSON action, and can
 * also clear every notification and call a static method on a vendor push client through
 * reflection. parseAction builds a NotificationActionBean with a task id and a clearAll flag.
 * executeAction finds the task's database row, joins the task id with a stored column to look up
 * PushConfig.taskMap, stops that task and deletes its row, then cancels the notification id
 * recorded in PushConfig.notificationIdMap. When nothing was cancelled and clearAll is set, it
 * cancels all notifications instead; the doActionId is reported last.
 */
package com.igexin.push.core.action2;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.core.bean.NotificationActionBean;
import com.igexin.push.core.intent.PushActivityManager;
import com.igexin.push.core.intent.PushRecord;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class VendorPushAction implements PushMessageInterface {
    private static final String logPrefix;

    static {
        // Every log line from this class starts with this prefix so its output can be grouped.
        logPrefix = StringDecoder._se_v1("").intern() + VendorPushAction.class.getName();
    }

    /**
     * Deletes the table rows whose column matches taskId; any failure is logged and not thrown.
     */
    private static void deleteTaskRecord(String taskId) {
        try {
            LogUtil.log(logPrefix + StringDecoder._se_v1("").intern() + taskId);
            PushCore.Holder.getInstance().dbHelper.delete(StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern()}, new String[]{taskId});
        } catch (Throwable e) {
            LogUtil.log(logPrefix + StringDecoder._se_v1("").intern() + e.toString());
        }
    }

    @Override
    public boolean executeAction(PushTaskBean task, BaseActionBean action) {
        String taskIdColumn = StringDecoder._se_v1("").intern();
        String table = StringDecoder._se_v1("").intern();
        NotificationActionBean notificationAction = (NotificationActionBean) action;
        String taskId = notificationAction.taskId;
        Context context = PushConfig.context;
        String notificationService = StringDecoder._se_v1("").intern();
        // The same string that names the system service is later compared with an action's type to
        // decide whether it shows a notification.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(notificationService);
        boolean cancelled = false;
        // An empty or null task id skips the lookup, so only the clearAll branch can act.
        if (!TextUtils.isEmpty(taskId)) {
            Cursor cursor = null;
            try {
                cursor = PushCore.Holder.getInstance().dbHelper.query(table, new String[]{taskIdColumn}, new String[]{taskId}, StringDecoder._se_v1("").intern());
                if (cursor != null) {
                    String taskKey;
                    // Only the first matching row is used; with no row, the key stays "" and
                    // nothing is stopped.
                    if (cursor.moveToFirst()) {
                        String rowValue = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                        PushCommandHandler.getInstance();
                        taskKey = PushCommandHandler.joinWithSeparator(taskId, rowValue);
                    } else {
                        taskKey = "";
                    }

                    if (!taskKey.equals("")) {
                        // taskMap is keyed by the task id joined with the stored column value, so
                        // both must match the running task.
                        PushTaskBean runningTask = PushConfig.taskMap.get(taskKey);
                        if (runningTask != null) {
                            runningTask.setStop(true);
                            try {
                                LogUtil.log(logPrefix + StringDecoder._se_v1("").intern() + taskId);
                                PushCore.Holder.getInstance().dbHelper.delete(table, new String[]{taskIdColumn}, new String[]{taskId});
                            } catch (Throwable e) {
                                LogUtil.log(logPrefix + StringDecoder._se_v1("").intern() + e.toString());
                            }

                            // The task's notification is cancelled only if its per-action id
                            // differs from the decoded value, that action's type is the
                            // notification type, and an id was recorded for the task.
                            String perActionId = String.valueOf(runningTask.getPerActionid());
                            if (!perActionId.equals(StringDecoder._se_v1("").intern()) && runningTask.getBaseAction(perActionId).getType().equals(notificationService) && PushConfig.notificationIdMap.containsKey(taskId)) {
                                notificationManager.cancel(PushConfig.notificationIdMap.get(taskId).intValue());
                                // Removing the mapping prevents a later call from cancelling the
                                // same id again, and setting cancelled skips the clearAll branch.
                                PushConfig.notificationIdMap.remove(taskId);
                                cancelled = true;
                            }

                            try {
                                // The activity record stored under key 11111111L is removed only
                                // if it belongs to this task; errors here are ignored.
                                PushRecord record = PushActivityManager.getInstance().getRecord(Long.valueOf(11111111L));
                                if (record != null && record.getTaskId().equals(taskId)) {
                                    PushActivityManager.getInstance().removeRecord(record);
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure during the lookup resets cancelled, so clearAll can still run even
                // after a notification was cancelled.
                cancelled = false;
            } finally {
                // The cursor is closed on every path, including when the query or the task
                // handling throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        try {
            // The clear-all path runs only when this action asked for it and no single
            // notification was cancelled above.
            if (!cancelled && notificationAction.clearAll) {
                LogUtil.log(logPrefix + StringDecoder._se_v1("").intern());
                notificationManager.cancelAll();
                AssistPushManager assistManager = AssistPushManager.getInstance();
                Context appContext = PushConfig.context;
                AbstractPushManager pushManager = assistManager.pushManager;
                // The vendor call happens only when an assist push manager exists and reports that
                // it is supported.
                if (pushManager != null && pushManager.isSupport()) {
                    // The brand code picks the vendor: the first decoded code selects MiPushClient
                    // and the second selects PushManager. Any other code does nothing more.
                    boolean isXiaomi = assistManager.pushManager.getBrandCode().equals(StringDecoder._se_v1("").intern());
                    String errorPrefix = StringDecoder._se_v1("").intern();
                    String registerMethod = StringDecoder._se_v1("").intern();
                    if (isXiaomi) {
                        try {
                            // The static method named by registerMethod is invoked with a null
                            // receiver and the context. A failure is logged, and the following log
                            // line is written either way.
                            MiPushClient.class.getDeclaredMethod(registerMethod, Context.class).invoke(null, appContext);
                        } catch (Throwable e) {
                            LogUtil.log(errorPrefix + e.toString());
                        }

                        LogUtil.log(StringDecoder._se_v1("").intern());
                    } else if (assistManager.pushManager.getBrandCode().equals(StringDecoder._se_v1("").intern())) {
                        try {
                            PushManager.class.getDeclaredMethod(registerMethod, Context.class).invoke(null, appContext);
                        } catch (Throwable e) {
                            LogUtil.log(errorPrefix + e.toString());
                        }

                        LogUtil.log(StringDecoder._se_v1("").intern());
                    }
                }
            }
        } catch (Throwable e) {
        }

        // The follow-up is reported only for a non-empty doActionId; the result is true whether or
        // not anything was cancelled.
        if (!action.getDoActionId().equals("")) {
            PushCommandHandler.getInstance();
            PushCommandHandler.checkWithService(task.getTaskId(), task.getMessageId(), action.getDoActionId());
        }

        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject json) {
        String taskIdField = StringDecoder._se_v1("").intern();
        String actionIdField = StringDecoder._se_v1("").intern();
        String doActionIdField = StringDecoder._se_v1("").intern();

        try {
            // doActionId, actionId and task id are all required; clearAll comes from optBoolean,
            // so it is false when absent.
            if (json.has(doActionIdField) && json.has(actionIdField) && json.has(taskIdField)) {
                NotificationActionBean notificationAction = new NotificationActionBean();
                notificationAction.setType(StringDecoder._se_v1("").intern());
                notificationAction.setActionId(json.getString(actionIdField));
                notificationAction.setDoActionId(json.getString(doActionIdField));
                notificationAction.taskId = json.getString(taskIdField);
                notificationAction.clearAll = json.optBoolean(StringDecoder._se_v1("").intern());
                return notificationAction;
            }
        } catch (Exception e) {
        }

        // A missing field or any parsing exception yields null.
        return null;
    }

    @Override
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action) {
        // No preparation is needed, so execution is never delayed.
        return PushMessageInterface.ActionPrepareState.success;
    }
}
