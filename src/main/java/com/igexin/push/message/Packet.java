package com.igexin.push.message;

/** A message on the wire: its header fields and its encoded body. */
public class Packet {
    public byte version;
    public byte type;
    public byte status;
    public byte flag;
    public byte mode;
    public int length;
    public byte[] data;

    public void setData(byte[] data) {
        this.data = data;
        this.length = data == null ? 0 : data.length;
    }
}
