/*
 * Chooses a follow-up action according to whether a given package is installed on the device.
 * parseAction reads a package name from a nested params object and two optional follow-up ids, one
 * for the installed case and one for the missing case. executeAction asks the package manager
 * through PushConfig.context and forwards the matching id to PushCommandHandler.checkWithService.
 * The bean must come from parseAction, because executeAction casts it to LaunchAppActionBean.
 */
package com.igexin.push.core.action2;

import android.content.pm.PackageInfo;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.core.bean.LaunchAppActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class LaunchAppAction implements PushMessageInterface {
    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        LaunchAppActionBean actionBean = (LaunchAppActionBean) baseActionBean;
        String taskId = pushTaskBean.getTaskId();
        String msgId = pushTaskBean.getMessageId();
        // Example: with installedActionId set and missingActionId absent, an installed package
        // triggers the follow-up and a missing one triggers nothing. True is returned in both
        // cases.
        if (isPackageInstalled(actionBean.packageName)) {
            String actionId = actionBean.installedActionId;
            // A null or empty id means no follow-up was configured for this branch.
            if (actionId != null && !actionId.equals("")) {
                PushCommandHandler.getInstance();
                actionId = actionBean.installedActionId;
                PushCommandHandler.checkWithService(taskId, msgId, actionId);
            }
        } else {
            String actionId = actionBean.missingActionId;
            if (actionId != null && !actionId.equals("")) {
                PushCommandHandler.getInstance();
                actionId = actionBean.missingActionId;
                PushCommandHandler.checkWithService(taskId, msgId, actionId);
            }
        }
        return true;
    }

    /**
     * Returns true only when getPackageInfo gives a non-null result. Any exception, including the
     * one the package manager throws for an unknown package, counts as not installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            PackageInfo packageInfo = PushConfig.context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
            return false;
        } catch (Exception exception) {
            return false;
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        // The package key is looked up in the nested params object; the other four keys are read
        // from the top-level action object.
        String packageKey = H1e40f260._se_v1("").intern();
        String paramsKey = H1e40f260._se_v1("").intern();
        String actionIdKey = H1e40f260._se_v1("").intern();
        String installedKey = H1e40f260._se_v1("").intern();
        String missingKey = H1e40f260._se_v1("").intern();
        try {
            // Both a top-level key and the action id must be present, or null is returned before
            // any bean is built.
            if (jsonObject.has(H1e40f260._se_v1("").intern()) && jsonObject.has(actionIdKey)) {
                LaunchAppActionBean actionBean = new LaunchAppActionBean();
                actionBean.setType(H1e40f260._se_v1("").intern());
                actionBean.setActionId(jsonObject.getString(actionIdKey));
                // Without a params object, or without a package name inside it, the bean is
                // dropped and null is returned.
                if (!jsonObject.has(paramsKey)) {
                    return null;
                }
                JSONObject params = jsonObject.getJSONObject(paramsKey);
                if (!params.has(packageKey)) {
                    return null;
                }
                actionBean.packageName = params.getString(packageKey);
                // At least one of the follow-up action ids must be present
                if (jsonObject.has(installedKey) || jsonObject.has(missingKey)) {
                    // Each present id is copied and an absent one leaves its field unset.
                    // executeAction treats a null or empty field as no follow-up for that branch.
                    if (jsonObject.has(installedKey)) {
                        actionBean.installedActionId = jsonObject.getString(installedKey);
                    }
                    if (jsonObject.has(missingKey)) {
                        actionBean.missingActionId = jsonObject.getString(missingKey);
                    }
                    return actionBean;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
