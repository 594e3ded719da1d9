/*
 * Turns the service off by setting the SettingsStore flag to disabled, the opposite of
 * PauseAction, which sets it to enabled. A non-empty follow-up action id is then forwarded, with
 * the task and message ids, to PushCommandHandler.checkWithService. parseAction requires both the
 * action-id key and the follow-up-id key.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class StopServiceAction implements PushMessageInterface {
    public static final String emptyString = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The flag is cleared before the follow-up is forwarded, so it is already disabled when
        // checkWithService runs.
        SettingsStore.getInstance().setEnabled(false);
        if (!baseActionBean.getDoActionId().equals(StopServiceAction.emptyString)) {
            PushCommandHandler.getInstance();
            PushCommandHandler.checkWithService(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }

        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String actionIdKey = H1e40f260._se_v1("").intern();
        String doActionIdKey = H1e40f260._se_v1("").intern();

        try {
            // If either key is missing, null is returned. The type is read from the JSON, so a
            // missing type key throws and also ends in null.
            if (jsonObject.has(doActionIdKey) && jsonObject.has(actionIdKey)) {
                BaseActionBean baseActionBean = new BaseActionBean();
                baseActionBean.setType(jsonObject.getString(H1e40f260._se_v1("").intern()));
                baseActionBean.setActionId(jsonObject.getString(actionIdKey));
                baseActionBean.setDoActionId(jsonObject.getString(doActionIdKey));
                return baseActionBean;
            }

            return null;
        } catch (JSONException e) {
        }

        return null;
    }

    @Override
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
