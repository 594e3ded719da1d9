package com.igexin.push.core.handlers;

import org.json.JSONObject;

/** A handler of the server's JSON commands (the content of a type-5 message); each acts on its own action. */
public abstract class BaseHandler {

    /** Takes the message and its content as JSON; returns true when the command was handled. */
    public abstract boolean handle(Object message, JSONObject command);
}
