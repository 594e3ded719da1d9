package com.igexin.push.extension.mod;

import org.json.JSONObject;

/** A push task action: reads its bean from the task's JSON and runs it. */
public interface PushMessageInterface {

    /** The action's bean, or null when the JSON lacks what it needs. */
    BaseActionBean parseAction(JSONObject json);

    ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action);

    boolean executeAction(PushTaskBean task, BaseActionBean action);

    enum ActionPrepareState {
        success
    }
}
