/*
 * Command 0 with no payload. readFrom and writeTo do nothing, and toString returns a fixed label.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

/**
 * PUSH CMD
 */
public final class EmptyMessage extends com.vivo.push.PushCommand {
    public EmptyMessage() {
        super(0);
    }

    @Override
    public final void readFrom(ClientRequest request) {
    }

    @Override
    public final void writeTo(ClientRequest request) {
    }

    public final String toString() {
        return H1e40f260._se_v1("").intern();
    }
}
