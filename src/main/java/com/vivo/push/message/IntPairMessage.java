/*
 * Command 12, which carries two ints, first and second, after BaseCommand's fields. Callers read
 * them only through the getters.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

public final class IntPairMessage extends BaseCommand {
    /**
     * -1 is the value before any read, and readFrom passes the current values to getInt as its
     * default arguments.
     */
    private int first = -1;
    private int second = -1;

    /**
     * 此类保存两个数据first和second
     * 并提供获取某个数据的方法
     */
    public IntPairMessage() {
        super(12);
    }

    public final int getFirst() {
        return this.first;
    }

    public final int getSecond() {
        return this.second;
    }

    /**
     * 从ClientRequest class 中把数据读取出来
     * @param request :ClientRequest
     */
    @Override
    public final void readFrom(ClientRequest request) {
        super.readFrom(request);

        // The field's current value is the default argument, so on a new object getInt receives
        // -1, and on a reused object it receives whatever the last read stored.
        int first = this.first;
        this.first = request.getInt(H1e40f260._se_v1("").intern(), first);
        int second = this.second;
        this.second = request.getInt(H1e40f260._se_v1("").intern(), second);
    }

    /**
     * 把本身的数据存入到ClientRequest Class 中
     * @param request :ClientRequest
     */
    @Override
    public final void writeTo(ClientRequest request) {
        super.writeTo(request);

        request.putInt(H1e40f260._se_v1("").intern(), this.first);
        request.putInt(H1e40f260._se_v1("").intern(), this.second);
    }

    public final String toString() {
        return H1e40f260._se_v1("").intern();
    }
}
