/*
 * Parses a heartbeat message's content as JSON and offers the same command object to each handler
 * in the array, in order. Other message types pass through untouched.
 */
package com.igexin.push.core.action;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.handlers.BaseHandler;
import com.igexin.push.core.handlers.BindAliasHandler;
import com.igexin.push.core.handlers.FeedbackHandler;
import com.igexin.push.core.handlers.SyncHandler;
import com.igexin.push.core.handlers.UnbindAliasHandler;
import com.igexin.push.core.util.BaseAction;
import com.igexin.push.message.HeartbeatMessage;

import org.json.JSONObject;

/** Type 5: a heartbeat message carrying one of the server's JSON commands, offered to each command handler. */
public final class SdkStartupTask extends BaseAction {
    private final BaseHandler[] handlers = {new SyncHandler(), new BindAliasHandler(), new UnbindAliasHandler(),
            new FeedbackHandler()};

    @Override
    public boolean handle(Object message) {
        if (message instanceof HeartbeatMessage) {
            try {
                JSONObject command = new JSONObject(((HeartbeatMessage) message).content);
                // Each handler sees the command whatever the earlier ones return; an exception
                // from one skips the handlers after it.
                for (BaseHandler handler : handlers) {
                    handler.handle(message, command);
                }
            } catch (Exception e) {
                LogUtil.log("server command dropped: " + e);
            }
        }
        // True comes back for any message, including non-heartbeat ones and dropped commands, so
        // the caller cannot learn from it whether a command was handled.
        return true;
    }
}
