/*
 * Command 101 with no payload. Its readFrom and writeTo leave the request untouched, so the
 * command number set in the constructor is the only thing that identifies it.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

/**
 * PUSH CMD
 */
public final class AckMessage extends com.vivo.push.PushCommand {
    /**
     * [构造函数]
     * {
     *     命令：int：101
     * }
     */
    public AckMessage() {
        super(101);
    }

    /**
     * [从ClientRequest中读取信息]
     * @param request :ClientRequest
     */
    @Override
    public final void readFrom(ClientRequest request) {
    }

    /**
     * [向ClientRequest中写入信息]
     * @param request :ClientRequest
     */
    @Override
    public final void writeTo(ClientRequest request) {
    }

    /**
     * Returns a fixed interned label, since there are no fields to show.
     */
    public final String toString() {
        return H1e40f260._se_v1("").intern();
    }
}
