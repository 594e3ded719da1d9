package com.igexin.push.core.bean;

/** A message to the server kept until it is answered: resent while its last send is older than 20 s. */
public final class MessageRecord {
    public final long id;
    public final String content;
    public final byte type;
    /** When it was last sent (0: not yet). */
    public long timestamp;
    public int retryCount;

    public MessageRecord(long id, String content, byte type, long sendTime) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.timestamp = sendTime;
    }
}
