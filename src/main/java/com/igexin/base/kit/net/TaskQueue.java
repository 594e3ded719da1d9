package com.igexin.base.kit.net;

/**
 * One stage of the connection's codec chain. Encoding runs this stage, then the next one (towards the wire);
 * decoding runs the next stage first (from the wire), then this one.
 */
public abstract class TaskQueue {
    public final String name;
    public TaskQueue next;

    public TaskQueue(String name, byte kind) {
        this.name = name;
    }

    public void setNext(TaskQueue next) {
        this.next = next;
    }

    public abstract Object encodeData(Object obj) throws Exception;

    public abstract Object decodeData(Object obj) throws Exception;

    public Object encode(Object context, Object obj) throws Exception {
        Object encoded = encodeData(obj);
        return next == null ? encoded : next.encode(context, encoded);
    }

    public Object decode(Object context, Object input) throws Exception {
        return decodeData(next == null ? input : next.decode(context, input));
    }
}
