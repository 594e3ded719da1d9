/*
 * Pauses the push service for a number of seconds. parseAction fills a PauseActionBean with the
 * type, the action ids and the delay. executeAction turns the delay into an absolute deadline in
 * PushConfig.pauseUntil. When the deadline changes, it queues a SettingsSyncTask to persist the
 * settings. The bean passed to executeAction must be a PauseActionBean.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.bean.PauseActionBean;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.SettingsSyncTask;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class PauseAction implements PushMessageInterface {
    public static final String emptyString = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        PauseActionBean delay = (PauseActionBean) baseActionBean;
        // The deadline is in epoch milliseconds: a delay of 30 seconds at time 1,000,000 ms gives
        // 30 * 1000 + 1,000,000 = 1,030,000.
        long pauseUntil = delay.delaySeconds * 1000L + System.currentTimeMillis();
        SettingsStore store = SettingsStore.getInstance();
        // setEnabled(true) runs on every call, even when the deadline is unchanged and no sync is
        // queued.
        store.setEnabled(true);
        SettingsStore sharedInstance = SettingsStore.getInstance();
        // Persist only when the pause deadline actually changes
        if (PushConfig.pauseUntil != pauseUntil) {
            PushConfig.pauseUntil = pauseUntil;
            // The sync task is handed to TaskExecutor, so executeAction returns true without
            // waiting for the write.
            TaskExecutor.getInstance().submit(new SettingsSyncTask(sharedInstance), false, true);
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String actionIdKey = H1e40f260._se_v1("").intern();
        String doActionIdKey = H1e40f260._se_v1("").intern();
        String delayKey = H1e40f260._se_v1("").intern();
        try {
            // All three keys must be present, so the inner check on the delay key always passes
            // inside this block.
            if (jsonObject.has(doActionIdKey) && jsonObject.has(actionIdKey) && jsonObject.has(delayKey)) {
                PauseActionBean pauseBean = new PauseActionBean();
                // Unlike ForwardAction, this action reads its type from the JSON instead of fixing
                // it.
                pauseBean.setType(jsonObject.getString(H1e40f260._se_v1("").intern()));
                pauseBean.setActionId(jsonObject.getString(actionIdKey));
                pauseBean.setDoActionId(jsonObject.getString(doActionIdKey));
                if (jsonObject.has(delayKey)) {
                    // The delay is read as a string and parsed as a long, so a value of "30"
                    // becomes 30 seconds.
                    pauseBean.delaySeconds = Long.valueOf(jsonObject.getString(delayKey));
                }
                return pauseBean;
            }
        } catch (JSONException e) {
        }

        // A missing key or a JSONException ends here and yields null.
        return null;
    }

    @Override
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
