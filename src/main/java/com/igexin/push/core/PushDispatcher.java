package com.igexin.push.core;

import android.content.Intent;

import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/** The push tasks handed over by the server, by task and message id, until they are done ([IC4] runs their actions). */
public final class PushDispatcher {
    private static final PushDispatcher INSTANCE = new PushDispatcher();
    private final Map<String, PushTaskBean> tasks = new ConcurrentHashMap<>();

    private PushDispatcher() {
    }

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    /** Takes a task (its JSON and bean); true once it is kept. */
    public boolean delegate(JSONObject json, PushTaskBean bean) {
        tasks.put(PushCommandHandler.joinWithSeparator(bean.getTaskId(), bean.getMessageId()), bean);
        return true;
    }

    /** Whether the task is one this dispatcher holds (its action may run). */
    public boolean verify(String taskId, String messageId, String actionId) {
        return tasks.containsKey(PushCommandHandler.joinWithSeparator(taskId, messageId));
    }

    /** An app intent about a push task: handled by the task actions ([IC4]). */
    public void handleIntent(Intent intent) {
    }

    public static boolean isBusy() {
        return !INSTANCE.tasks.isEmpty();
    }

    public void reset() {
        tasks.clear();
    }
}
