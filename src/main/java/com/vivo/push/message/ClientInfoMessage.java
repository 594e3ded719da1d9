/*
 * A command with a number chosen by the caller that carries three strings after BaseCommand's own
 * fields. All three travel through readFrom and writeTo, but only the first and third have
 * getters, so the second can only be sent back out unchanged.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

/**
 * {
 *     String:
 *          first;
 *          second;
 *          third;
 * }
 */
public final class ClientInfoMessage extends BaseCommand {
    private String first;
    private String second;
    private String third;

    /**
     * [构造函数]
     * @param command :int
     */
    public ClientInfoMessage(int command) {
        // The number is not checked, so any int goes to BaseCommand as it is.
        super(command);
    }

    @Override
    public final void readFrom(ClientRequest request) {
        super.readFrom(request);
        this.first = request.getString(H1e40f260._se_v1("").intern());
        this.second = request.getString(H1e40f260._se_v1("").intern());
        this.third = request.getString(H1e40f260._se_v1("").intern());
    }

    @Override
    public final void writeTo(ClientRequest request) {
        super.writeTo(request);
        request.putString(H1e40f260._se_v1("").intern(), this.first);
        request.putString(H1e40f260._se_v1("").intern(), this.second);
        request.putString(H1e40f260._se_v1("").intern(), this.third);
    }

    public final String toString() {
        // Returns a fixed label and not the three string values.
        return H1e40f260._se_v1("").intern();
    }

    public final String getFirst() {
        return this.first;
    }

    public final String getThird() {
        return this.third;
    }
}
