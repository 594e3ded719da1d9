/*
 * Handles a forward action: parseAction builds a ForwardActionBean that holds an action id and a
 * follow-up action id read from the JSON. executeAction passes that follow-up id, with the task
 * and message ids, to PushCommandHandler.checkWithService. prepareExecuteAction reports success at
 * once because no preparation step is needed.
 */
package com.igexin.push.core.action2;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.core.bean.ForwardActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForwardAction implements PushMessageInterface {
    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The follow-up is skipped when either argument is null or the follow-up id is null or
        // empty. True is returned either way, so the caller sees the action as handled.
        if (!(pushTaskBean == null || baseActionBean == null || TextUtils.isEmpty(baseActionBean.getDoActionId()))) {
            // The returned instance is not kept; the checkWithService call below is static.
            PushCommandHandler.getInstance();
            PushCommandHandler.checkWithService(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        try {
            ForwardActionBean forward = new ForwardActionBean();
            // The type is fixed here rather than read from the JSON.
            forward.setType(H1e40f260._se_v1("").intern());
            // getString throws JSONException if either key is missing, so the whole parse returns
            // null instead of a half-filled bean.
            forward.setActionId(jsonObject.getString(H1e40f260._se_v1("").intern()));
            forward.setDoActionId(jsonObject.getString(H1e40f260._se_v1("").intern()));
            return forward;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
