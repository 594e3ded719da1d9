/*
 * Encodes and decodes a batch message body. The layout is an 8-byte timestamp, then a 4-byte word
 * with flag in its top byte and code in the lower 24 bits, then a one-byte total length for a run
 * of items, then the items, then a message string with a one-byte length. parse fills the fields
 * and builds a BatchItem list from the item run. encode has each BatchItem encode itself and joins
 * the results. Construction sets the type to 4 and the status to 20.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;
import com.igexin.base.core.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BatchMessage extends BaseMessage {
    public static final int TYPE_BATCH = 4;
    public long timeStamp;
    public byte flag;
    public int code;
    public String message;
    public List<BatchItem> items;

    /**
     * Returns an empty string instead of throwing when the range or the charset is rejected, so a
     * decoding failure gives an empty message.
     */
    private static String decodeString(byte[] bytes, int offset, int length) {
        try {
            return new String(bytes, offset, length, StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            return "";
        }
    }

    public BatchMessage() {
        type = TYPE_BATCH;
        status = 20;
    }

    @Override
    public final void parse(byte[] data) {
        this.timeStamp = ByteUtils.readLong(data, 0);
        this.flag = data[8];
        // Reads the same 4 bytes that flag starts and keeps the low 24 bits. encode fills those
        // bits from code and puts flag in the top 8.
        this.code = ByteUtils.readInt(data, 8) & 0xFFFFFF;
        int offset = 13;
        // Byte 12 exists only when the array is longer than 12. Otherwise offset becomes 12, and
        // the final length check finds no message byte.
        if (data.length > 12) {
            int itemsLength = data[12] & 255;
            if (itemsLength > 0) {
                this.items = new ArrayList<>();
                // end is the first byte after the item run. For example, itemsLength 5 holding one
                // item (type 1, length 3, 3 bytes) moves offset from 13 to 18, which equals end.
                int end = itemsLength + 13;
                // Each item: one type byte, one length byte, then the value.
                while (offset < end) {
                    BatchItem item = new BatchItem();
                    this.items.add(item);
                    int lengthOffset = offset + 1;
                    int itemType = data[offset] & 255;
                    int valueOffset = lengthOffset + 1;
                    int valueLength = data[lengthOffset] & 255;
                    item.type = (byte) itemType;
                    // Only item types 1 and 4 carry a text value. Other types are skipped by their
                    // length, and value is not set for them.
                    if ((itemType == 1 || itemType == 4) && valueLength > 0) {
                        try {
                            item.value = new String(data, valueOffset, valueLength, StringDecoder._se_v1("").intern());
                        } catch (Exception e) {
                        }
                    }
                    offset = valueOffset + valueLength;
                }
            }
        } else {
            offset = 12;
        }
        // When itemsLength is 0, offset stays at 13, so the message length byte is read right
        // after byte 12.
        if (data.length > offset) {
            this.message = decodeString(data, offset + 1, data[offset] & 255);
        }
    }

    @Override
    public final byte[] encode() {
        // After each write, itemBytes is replaced with the stream's full contents, so in the end
        // it holds every item's bytes in list order. It stays null when there are no items.
        byte[] itemBytes = null;
        if (this.items != null && this.items.size() > 0) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            for (BatchItem item : this.items) {
                byte[] encoded = item.encode();
                try {
                    byteArrayOutputStream.write(encoded);
                    itemBytes = byteArrayOutputStream.toByteArray();
                } catch (IOException e) {
                }
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException e2) {
            }
        }
        int length = itemBytes != null ? itemBytes.length : 0;
        // Size is 8 for the timestamp, 4 for flag and code, 1 for the item length byte, the items,
        // 1 for the message length byte, and the message bytes. message must be non-null here.
        byte[] result = new byte[((length + 1) + 12 + this.message.getBytes().length + 1)];
        ByteUtils.writeLong(this.timeStamp, result, 0);
        ByteUtils.writeInt((this.flag & 0xff) << 24 | this.code, result, 8);
        result[12] = (byte) length;
        // offset moves past the items by the count that writeBytes returns. With no items, the
        // message starts at 13.
        int offset = length > 0 ? ByteUtils.writeBytes(itemBytes, 0, result, 13, length) + 13 : 13;
        // The message is encoded with the platform default charset.
        byte[] messageBytes = this.message.getBytes();
        result[offset] = (byte) messageBytes.length;
        System.arraycopy(messageBytes, 0, result, offset + 1, messageBytes.length);
        return result;
    }
}
