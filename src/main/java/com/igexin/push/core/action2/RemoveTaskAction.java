/*
 * Removes a task's entry from PushConfig.taskMap. The key is built by
 * PushCommandHandler.joinWithSeparator from the task id and the message id. parseAction needs only
 * an action id, and no follow-up action is forwarded.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveTaskAction implements PushMessageInterface {
    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {

        PushCommandHandler.getInstance();
        String taskId = pushTaskBean.getTaskId();
        String msgId = pushTaskBean.getMessageId();
        // The key depends on both ids, passed in this order with the task id first, so it matches
        // only entries stored under the same pair.
        String id = PushCommandHandler.joinWithSeparator(taskId, msgId);
        LogUtil.log(H1e40f260._se_v1("").intern() + id);
        try {
            // A failed removal is logged and swallowed, so executeAction returns true whether or
            // not the removal succeeded.
            PushConfig.taskMap.remove(id);
        } catch (Exception e) {
            LogUtil.log(new StringBuilder(H1e40f260._se_v1("").intern()).append(e.toString()).toString());
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        try {
            // A plain BaseActionBean is enough because executeAction reads only the task bean. A
            // missing action-id key makes getString throw, and the parse returns null.
            BaseActionBean baseActionBean = new BaseActionBean();
            baseActionBean.setType(H1e40f260._se_v1("").intern());
            baseActionBean.setActionId(jsonObject.getString(H1e40f260._se_v1("").intern()));
            return baseActionBean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
