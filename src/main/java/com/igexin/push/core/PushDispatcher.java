package com.igexin.push.core;

import android.content.Intent;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.action2.ActivityAction;
import com.igexin.push.core.action2.ForwardAction;
import com.igexin.push.core.action2.LaunchAppAction;
import com.igexin.push.core.action2.PauseAction;
import com.igexin.push.core.action2.RemoveExtAction;
import com.igexin.push.core.action2.RemoveTaskAction;
import com.igexin.push.core.action2.StopServiceAction;
import com.igexin.push.core.action2.VendorPushAction;
import com.igexin.push.core.feedback.FeedbackReceiver;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the push tasks the server hands over: each task's chain of actions, one after the other, each by the action
 * registered for its type. The tasks are kept in {@link PushConfig#taskMap} by task and message id.
 */
public final class PushDispatcher {
    private static final PushDispatcher INSTANCE = new PushDispatcher();
    /** The task actions by the type their beans carry. */
    final Map<String, PushMessageInterface> actions = new HashMap<>();

    private PushDispatcher() {
        actions.put(H1e40f260._se_v1("").intern(), new ActivityAction());
        actions.put(H1e40f260._se_v1("").intern(), new ForwardAction());
        actions.put(H1e40f260._se_v1("").intern(), new LaunchAppAction());
        actions.put(H1e40f260._se_v1("").intern(), new PauseAction());
        actions.put(H1e40f260._se_v1("").intern(), new RemoveExtAction());
        actions.put(H1e40f260._se_v1("").intern(), new RemoveTaskAction());
        actions.put(H1e40f260._se_v1("").intern(), new StopServiceAction());
        actions.put(H1e40f260._se_v1("").intern(), new VendorPushAction());
    }

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    /** Takes a task: the actions of its JSON's chain, each read by the action of its type; then its first runs. */
    public boolean delegate(JSONObject json, PushTaskBean bean) {
        List<BaseActionBean> chain = new ArrayList<>();
        try {
            JSONArray items = json.getJSONArray(H1e40f260._se_v1("").intern());
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                PushMessageInterface action = actions.get(item.getString(H1e40f260._se_v1("").intern()));
                BaseActionBean actionBean = action == null ? null : action.parseAction(item);
                if (actionBean == null) {
                    LogUtil.log("push task " + bean.getTaskId() + ": unreadable action " + item);
                    return false;
                }
                chain.add(actionBean);
            }
        } catch (Exception e) {
            LogUtil.log("push task " + bean.getTaskId() + " dropped: " + e);
            return false;
        }
        if (chain.isEmpty()) {
            return false;
        }
        bean.setActionChains(chain);
        PushConfig.taskMap.put(PushCommandHandler.joinWithSeparator(bean.getTaskId(), bean.getMessageId()), bean);
        return verify(bean.getTaskId(), bean.getMessageId(), chain.get(0).getActionId());
    }

    /** Runs the action of that id of the kept task (false: no such task, stopped, or no such action). */
    public boolean verify(String taskId, String messageId, String actionId) {
        PushTaskBean task = PushConfig.taskMap.get(PushCommandHandler.joinWithSeparator(taskId, messageId));
        if (task == null || task.isStop()) {
            return false;
        }
        BaseActionBean bean = task.getBaseAction(actionId);
        PushMessageInterface action = bean == null ? null : actions.get(bean.getType());
        if (action == null) {
            return false;
        }
        try {
            if (action.prepareExecuteAction(task, bean) != PushMessageInterface.ActionPrepareState.success) {
                return false;
            }
            task.setCurrentActionid(Integer.parseInt(actionId));
            return action.executeAction(task, bean);
        } catch (Exception e) {
            LogUtil.log("push task " + taskId + " action " + actionId + " failed: " + e);
            return false;
        }
    }

    /** An app intent about a push task: its feedback. */
    public void handleIntent(Intent intent) {
        FeedbackReceiver.handleFeedbackIntent(intent);
    }

    /** Hands an intent on to the app's package. */
    public void dispatch(Intent intent) {
        PushConfig.context.sendBroadcast(intent.setPackage(PushConfig.context.getPackageName()));
    }

    public static boolean isBusy() {
        return !PushConfig.taskMap.isEmpty();
    }

    public void reset() {
        PushConfig.taskMap.clear();
    }
}
