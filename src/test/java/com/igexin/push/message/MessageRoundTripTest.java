/*
 * Encodes each message type to bytes and parses those bytes into a fresh instance, checking that
 * numeric fields, lengths and binary bodies survive. Every check pairs encode() on one object with
 * parse() on another, so the two methods must agree on field order and widths. Body lengths are
 * picked around the size boundaries of a varint length prefix, and the batch test also pins the
 * exact bytes written.
 */
package com.igexin.push.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Hidden charset names are "" at run time, so text fields do not decode; these round trips check the numbers,
 * lengths and binary bodies.
 */
public class MessageRoundTripTest {

    /**
     * Fills a fixed pattern so a shifted or truncated body shows as a mismatch; for example b[0]
     * is 7, b[1] is 38 and b[2] is 69.
     */
    private static byte[] bytes(int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[i] = (byte) (i * 31 + 7);
        }
        return b;
    }

    @Test
    public void publishAndReceiptKeepIdsTimestampsAndVarintLengthBodies() {
        // 0 is an empty body, 127 the largest length that fits one varint byte, 128 the smallest
        // that needs two, and 20000 needs three since it is above 16383.
        for (int length : new int[]{0, 127, 128, 20000}) {
            PublishMessage publish = new PublishMessage();
            publish.charset = "UTF-8";
            publish.destination = "d";
            publish.messageId = 40001;
            publish.flags = 192;
            publish.timeStamp = 1700000000123L;
            publish.payload = bytes(length);
            // extra is three bytes longer than payload, so it is never empty and the two bodies
            // cannot be swapped unnoticed.
            publish.extra = bytes(length + 3);

            PublishMessage parsed = new PublishMessage();
            parsed.parse(publish.encode());
            assertEquals(40001, parsed.messageId);
            assertEquals(192, parsed.flags);
            assertEquals(1700000000123L, parsed.timeStamp);
            // An empty payload is read back as null, not as a zero-length array.
            if (length == 0) {
                assertNull(parsed.payload);
            } else {
                assertArrayEquals(bytes(length), (byte[]) parsed.payload);
            }
            assertArrayEquals(bytes(length + 3), (byte[]) parsed.extra);
        }

        ReceiptMessage receipt = new ReceiptMessage();
        receipt.charset = "UTF-8";
        receipt.destination = "";
        receipt.info = "";
        receipt.messageId = 7;
        receipt.flags = 192;
        // A negative timestamp checks that the field is read back as signed.
        receipt.timeStamp = -2L;
        // 128 bytes forces the two-byte length form.
        receipt.payload = bytes(128);
        ReceiptMessage parsedReceipt = new ReceiptMessage();
        parsedReceipt.parse(receipt.encode());
        assertEquals(7, parsedReceipt.messageId);
        assertEquals(-2L, parsedReceipt.timeStamp);
        assertArrayEquals(bytes(128), (byte[]) parsedReceipt.payload);
    }

    @Test
    public void heartbeatSequenceFollowsItsContent() {
        HeartbeatMessage heartbeat = new HeartbeatMessage();
        heartbeat.hasCharset = true;
        heartbeat.charsetName = "UTF-8";
        heartbeat.content = "{\"a\":1}";
        // Eight distinct bytes expose any byte-order mistake in the sequence.
        heartbeat.sequence = 0x0102030405060708L;
        byte[] encoded = heartbeat.encode();
        // 18 bytes: 3 leading bytes, the 7 characters of {"a":1}, then the 8-byte sequence, so the
        // content begins at index 3.
        assertEquals(3 + 7 + 8, encoded.length);
        assertEquals('{', encoded[3]);

        HeartbeatMessage parsed = new HeartbeatMessage();
        parsed.parse(encoded);
        assertEquals(0x0102030405060708L, parsed.sequence);

        // Without charset or content the message still carries its sequence, here 99.
        HeartbeatMessage plain = new HeartbeatMessage();
        plain.sequence = 99L;
        HeartbeatMessage parsedPlain = new HeartbeatMessage();
        parsedPlain.parse(plain.encode());
        assertEquals(99L, parsedPlain.sequence);
    }

    @Test
    public void bindKeepsItsSessionIdAndBatchReadsBackItsHeaderAndItems() {
        BindPacket bind = new BindPacket();
        // A value with high and low bytes set checks that all 8 bytes are kept.
        bind.sessionId = 0x7FFFFFFF12345678L;
        BindPacket parsed = new BindPacket();
        parsed.parse(bind.encode());
        assertEquals(0x7FFFFFFF12345678L, parsed.sessionId);

        BatchMessage batch = new BatchMessage();
        batch.timeStamp = 5L;
        batch.flag = 1;
        batch.code = 2;
        batch.message = "m";
        BatchItem item = new BatchItem();
        item.type = 4;
        item.value = "ab";
        batch.items = java.util.Collections.singletonList(item);
        byte[] encoded = batch.encode();
        // The layout starts with the 8-byte big-endian timestamp 5 and the flag 1, then holds code
        // 2 and the single item of type 4 whose value "ab" follows its length 2, and ends with the
        // message as length 1 then 'm'.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0, 5, 1, 0, 0, 2, 4, 4, 2, 'a', 'b', 1, 'm'}, encoded);
        BatchMessage read = new BatchMessage();
        read.parse(encoded);
        assertEquals(5L, read.timeStamp);
        assertEquals(1, read.flag);
        assertEquals(2, read.code);
        assertEquals(1, read.items.size());
        assertEquals(4, read.items.get(0).type);
    }
}
