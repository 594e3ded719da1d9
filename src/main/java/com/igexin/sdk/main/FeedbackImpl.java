/*
 * Reports to the server that an action of a push task was taken. The task's ids, the action id,
 * the client id, the time and the optional result go into a JSON publish message. That message is
 * sent through the connection controller, and its return value is passed back.
 */
package com.igexin.sdk.main;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushSender;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

/** Tells the server which action of a push task was taken. */
public final class FeedbackImpl {
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();

    private FeedbackImpl() {
    }

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    public int feedbackMessageAction(PushTaskBean task, String actionId) {
        return feedbackMessageAction(task, actionId, null);
    }

    /** With the result the app reported for the action (none: null). */
    public int feedbackMessageAction(PushTaskBean task, String actionId, String result) {
        // The same timestamp goes both into the JSON and into the publish message.
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            // org.json's put drops a key whose value is null, so a missing result or id leaves
            // that field out; a failure stops the chain and sends what was added so far.
            json.put("taskid", task.getTaskId()).put("messageid", task.getMessageId()).put("appid", task.getAppid())
                    .put("actionid", actionId).put("cid", PushConfig.clientId).put("time", now)
                    .put("result", result);
        } catch (Exception ignored) {
        }
        // The key joins a fixed prefix with the client id.
        return PushCore.Holder.getInstance().connectionController.a("feedback-" + PushConfig.clientId,
                PushSender.publish(json.toString(), now), false);
    }
}
