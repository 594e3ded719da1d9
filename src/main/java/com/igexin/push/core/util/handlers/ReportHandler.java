/*
 * Turns a receipt whose payload is a JSON string into a push task and hands both to the
 * dispatcher. Any other message is refused with false. A parsing failure is logged and also gives
 * false, so the caller learns only whether the dispatcher took the task.
 */
package com.igexin.push.core.util.handlers;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushDispatcher;
import com.igexin.push.core.util.BaseAction;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.message.ReceiptMessage;

import org.json.JSONObject;

/** Type 26: a receipt whose payload is a push task (JSON), handed to {@link PushDispatcher#delegate}. */
public final class ReportHandler extends BaseAction {

    @Override
    public boolean handle(Object message) {
        // A receipt with a non-string payload is refused just like another message type.
        if (!(message instanceof ReceiptMessage) || !(((ReceiptMessage) message).payload instanceof String)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject((String) ((ReceiptMessage) message).payload);
            PushTaskBean task = new PushTaskBean();
            // getString throws when the key is missing or null, which lands in the catch below.
            task.setTaskId(json.getString(H1e40f260._se_v1("").intern()));
            task.setMessageId(json.getString(H1e40f260._se_v1("").intern()));
            // The app id comes from the SDK's configuration, not from the payload.
            task.setAppid(PushConfig.appId);
            return PushDispatcher.getInstance().delegate(json, task);
        } catch (Exception e) {
            LogUtil.log("push task receipt dropped: " + e);
            return false;
        }
    }
}
