/*
 * Frames packets for the socket and back. encodeData lays the header fields and the body into one
 * array. decodeData reads a fixed header from the socket reader, then exactly as many body bytes
 * as the header's length field states.
 */
package com.igexin.push.protocol.codec;

import com.igexin.b.a.socket.SocketReader;
import com.igexin.base.core.util.ByteUtils;
import com.igexin.base.kit.net.TaskQueue;
import com.igexin.push.message.Packet;

/**
 * The framing stage next to the socket: a frame is version, type, status, flag and mode (one byte each),
 * the body's length (int) and the body.
 */
public final class CodecState extends TaskQueue {
    /**
     * Five single-byte fields plus a four-byte length: 5 + 4 = 9.
     */
    public static final int HEADER_LENGTH = 9;
    public static int state;

    public CodecState(String name) {
        super(name, (byte) 0);
    }

    @Override
    public Object encodeData(Object obj) {
        Packet packet = (Packet) obj;
        // Sized from packet.length, which setData keeps equal to the body's size; a 3-byte body
        // gives a 12-byte frame.
        byte[] frame = new byte[HEADER_LENGTH + packet.length];
        frame[0] = packet.version;
        frame[1] = packet.type;
        frame[2] = packet.status;
        frame[3] = packet.flag;
        frame[4] = packet.mode;
        // The length fills bytes 5 to 8, right before the body at offset 9.
        ByteUtils.writeInt(packet.length, frame, 5);
        if (packet.length > 0) {
            ByteUtils.writeBytes(packet.data, 0, frame, HEADER_LENGTH, packet.length);
        }
        return frame;
    }

    @Override
    public Object decodeData(Object obj) throws Exception {
        SocketReader reader = (SocketReader) obj;
        byte[] header = new byte[HEADER_LENGTH];
        reader.readFully(header);
        Packet packet = new Packet();
        packet.version = header[0];
        packet.type = header[1];
        packet.status = header[2];
        packet.flag = header[3];
        packet.mode = header[4];
        // A zero length skips the body read and yields an empty array; a negative one makes the
        // allocation throw NegativeArraySizeException.
        byte[] data = new byte[ByteUtils.readInt(header, 5)];
        if (data.length > 0) {
            reader.readFully(data);
        }
        packet.setData(data);
        return packet;
    }
}
