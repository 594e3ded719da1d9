package com.igexin.push.message;

/** One item of a BatchMessage: a type byte, a length byte, then the value's bytes. */
public class BatchItem {
    public byte type;
    public String value;

    public byte[] encode() {
        byte[] bytes = value == null ? new byte[0] : value.getBytes();
        byte[] result = new byte[bytes.length + 2];
        result[0] = type;
        result[1] = (byte) bytes.length;
        System.arraycopy(bytes, 0, result, 2, bytes.length);
        return result;
    }
}
