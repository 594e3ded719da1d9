/*
 * Removes entries by integer id through GtcManager2, then may forward a follow-up action.
 * parseAction reads the ids from a JSON array stored as a string under one key, along with the
 * action and follow-up ids. executeAction passes the ids to removeEntries. Unless the follow-up id
 * is empty, it then calls PushCommandHandler.checkWithService with the task and message ids.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.core.GtcManager2;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.core.bean.RemoveExtActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoveExtAction implements PushMessageInterface {
    private static final String emptyString = "";

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTask, BaseActionBean baseActionBean) {
        if (!(pushTask == null || baseActionBean == null)) {
            RemoveExtActionBean removeExtBean = (RemoveExtActionBean) baseActionBean;
            int[] extIds = removeExtBean.extIds;
            // Removal is skipped when the bean holds no ids. parseAction never builds a bean with
            // an empty array, so this check covers beans made elsewhere.
            if (extIds != null && extIds.length > 0) {
                Arrays.toString(extIds);
                GtcManager2 instance = GtcManager2.InstanceHolder.getInstance();
                int[] idsToRemove = removeExtBean.extIds;
                instance.removeEntries(idsToRemove);
            }
        }
        // The follow-up runs whenever its id differs from the empty string, whether or not any
        // entries were removed.
        if (!RemoveExtAction.emptyString.equals(baseActionBean.getDoActionId())) {
            PushCommandHandler.getInstance();
            PushCommandHandler.checkWithService(pushTask.getTaskId(), pushTask.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String extIdsKey = H1e40f260._se_v1("").intern();
        // No bean is built without the ids key.
        if (!jsonObject.has(extIdsKey)) {
            return null;
        }
        try {
            // The ids arrive as a string that holds a JSON array, so the string is parsed again;
            // for example "[3,7]" yields extIds {3, 7}.
            JSONArray jsonArray = new JSONArray(jsonObject.getString(extIdsKey));
            // An empty array yields null rather than a bean with no ids.
            if (jsonArray.length() > 0) {
                int[] extIds = new int[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getInt throws for a non-numeric element, and the whole parse then returns
                    // null.
                    extIds[i] = jsonArray.getInt(i);
                }
                RemoveExtActionBean removeExt = new RemoveExtActionBean();
                removeExt.setType(H1e40f260._se_v1("").intern());
                removeExt.extIds = extIds;
                removeExt.setActionId(jsonObject.getString(H1e40f260._se_v1("").intern()));
                removeExt.setDoActionId(jsonObject.getString(H1e40f260._se_v1("").intern()));
                return removeExt;
            }
        } catch (Exception e) {
        }
        // This is reached when the array is empty or any parse step fails.
        return null;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
