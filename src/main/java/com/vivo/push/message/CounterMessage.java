/*
 * Command 2016, which carries two ints after BaseCommand's fields. Callers can only read them,
 * through getFirst and getSecond.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

/**
 * [用于保存相关信息1，2]
 * {
 *     Int：first, second
 * }
 */
public final class CounterMessage extends BaseCommand {
    /**
     * Both fields start at -1 and keep that value until readFrom runs, so a writeTo on a fresh
     * object sends -1 twice.
     */
    private int first = -1;
    private int second = -1;

    public CounterMessage() {
        super(2016);
    }

    @Override
    public final void readFrom(ClientRequest request) {
        super.readFrom(request);
        // The default argument here is 1, not the starting value of -1.
        this.first = request.getInt(H1e40f260._se_v1("").intern(), 1);
        this.second = request.getInt(H1e40f260._se_v1("").intern(), 1);
    }

    @Override
    public final void writeTo(ClientRequest request) {
        super.writeTo(request);
        request.putInt(H1e40f260._se_v1("").intern(), this.first);
        request.putInt(H1e40f260._se_v1("").intern(), this.second);
    }

    public final int getFirst() {
        return this.first;
    }

    public final int getSecond() {
        return this.second;
    }
}
