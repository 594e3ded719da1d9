/*
 * Runs ResponseCodec over frames built in memory: encode turns a message into a frame, and decode
 * reads one frame back through a SocketReader over a byte array. frame() builds raw frames with a
 * chosen type, flag and mode through CodecState's encodeData, so the second test can vary one
 * header value at a time and see which combinations decode to a message and which yield null.
 */
package com.igexin.push.strategy.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.b.a.socket.SocketReader;
import com.igexin.base.core.util.ByteUtils;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.message.Packet;
import com.igexin.push.message.ReceiptMessage;
import com.igexin.push.protocol.codec.CodecState;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ResponseCodecTest {

    private final ResponseCodec codec = new ResponseCodec("push", new CodecState("frame"));

    /**
     * decode gets null as its first argument, so these decodes depend only on the reader's bytes.
     */
    private Object decode(byte[] frame) throws Exception {
        return codec.decode(null, new SocketReader(new ByteArrayInputStream(frame)));
    }

    private static byte[] frame(int type, int flag, int mode, byte[] body) {
        Packet packet = new Packet();
        packet.type = (byte) type;
        packet.flag = (byte) flag;
        packet.mode = (byte) mode;
        packet.setData(body);
        // The same frame name as the codec's own state keeps built frames in the layout decode
        // expects.
        return (byte[]) new CodecState("frame").encodeData(packet);
    }

    @Test
    public void messageEncodedToAFrameDecodesBackFromTheServersMode() throws Exception {
        HeartbeatMessage heartbeat = new HeartbeatMessage();
        heartbeat.sequence = 12345L;
        byte[] frame = (byte[]) codec.encode(null, heartbeat);
        // The encoded header carries 5 at index 1 and the int 9 read from offset 5.
        assertEquals(5, frame[1]);
        assertEquals(9, ByteUtils.readInt(frame, 5));

        // Byte 4 is overwritten with the server's mode 7, without which the client-encoded frame
        // would not decode back to a heartbeat.
        frame[4] = 7;
        Object decoded = decode(frame);
        assertTrue(decoded instanceof HeartbeatMessage);
        assertEquals(12345L, ((HeartbeatMessage) decoded).sequence);
    }

    @Test
    public void receiptPassesOnlyWhereItsModeAndFlagAllow() throws Exception {
        ReceiptMessage receipt = new ReceiptMessage();
        receipt.charset = "UTF-8";
        receipt.destination = "";
        receipt.info = "";
        receipt.flags = 128;
        receipt.payload = "";
        byte[] body = receipt.encode();

        // Type 26 with flag 0 and mode 7 is the only combination here that yields a
        // ReceiptMessage.
        assertTrue(decode(frame(26, 0, 7, body)) instanceof ReceiptMessage);
        // an acknowledgement must carry the expected JSON answer (hidden key) to pass mode 1 or flag 32
        assertNull(decode(frame(26, 32, 7, body)));
        assertNull(decode(frame(26, 0, 1, body)));
        // Mode 0 and an unknown type 99 both give null rather than an exception.
        assertNull(decode(frame(26, 0, 0, body)));
        assertNull(decode(frame(99, 0, 7, body)));
    }
}
