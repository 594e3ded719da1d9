/*
 * Command 0 that exposes one boolean through isFlag. readFrom and writeTo are empty, so flag keeps
 * the value false that Java gives it. The class is final and its constructor is protected, so only
 * code in this package can create it.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

public final class StatusMessage extends com.vivo.push.PushCommand {
    private boolean flag;

    /**
     * [从ClientRequest中读取信息]
     *  不过此功能并未实现
     * @param request :ClientRequest
     */
    @Override
    public final void readFrom(ClientRequest request) {
    }

    /**
     * [向ClientRequest中写入信息]
     *  不过此功能并未实现
     * @param request :ClientRequest
     */
    @Override
    public final void writeTo(ClientRequest request) {
    }

    public final boolean isFlag() {
        return this.flag;
    }

    public final String toString() {
        return H1e40f260._se_v1("").intern();
    }

    protected StatusMessage() {
        super(0);
    }
}
