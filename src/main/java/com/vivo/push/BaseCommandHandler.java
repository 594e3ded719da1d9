/*
 * Base for command handlers. The command is fixed at construction, and run() passes it to the
 * subclass's execute(), so a handler can be handed to any executor or run directly.
 */
package com.vivo.push;

import android.content.Context;

/**
 * 命令处理的基类：run() 处理构造时给出的命令
 */
public abstract class BaseCommandHandler implements Runnable {
    /**
     * Public and left null by the constructor, so whoever creates the handler sets it before
     * run(), as CommandFactory and PushManager2 do.
     */
    public Context context;
    private final PushCommand command;

    public BaseCommandHandler(PushCommand command) {
        this.command = command;
    }

    public abstract void execute(PushCommand command);

    @Override
    public final void run() {
        execute(this.command);
    }
}
