/*
 * Command 2013, which carries one string value under a single key. readFrom and writeTo touch only
 * that key and call no superclass method.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

/**
 * PUSH CMD
 */
public final class TokenMessage extends com.vivo.push.PushCommand {
    private String value;

    public TokenMessage() {
        super(2013);
    }

    /**
     * [构造函数]
     *  传入的内容 value
     * @param value : String
     */
    public TokenMessage(String value) {
        // this() sets command number 2013 before the value is stored.
        this();
        this.value = value;
    }

    @Override
    public final void readFrom(ClientRequest request) {
        this.value = request.getString(H1e40f260._se_v1("").intern());
    }

    @Override
    public final void writeTo(ClientRequest request) {
        request.putString(H1e40f260._se_v1("").intern(), this.value);
    }
}
