/*
 * Encodes and decodes a receipt body with the same layout as PublishMessage. The layout is a
 * two-byte message id, a byte with two flag bits and a six-bit charset code, an 8-byte timestamp,
 * a destination with a one-byte length, a payload and extra each behind a variable-length prefix,
 * and info with a one-byte length. Unlike PublishMessage, a failed destination decode sets an
 * empty destination, and encode never changes status. Construction sets only the type (26) and
 * charset, so info must be set before encode, or the caught exception makes encode return null.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;
import com.igexin.base.core.util.ByteUtils;

public class ReceiptMessage extends BaseMessage {
    private static final String TAG = "com.igexin.push.c.c.n";
    public static final int TYPE_RECEIPT2 = 26;
    public int messageId;
    public int flags;
    public String charset;
    public long timeStamp;
    public String destination;
    public Object payload;
    public String info;
    public Object extra;

    /**
     * flags holds only the top two header bits, and this is an equality test, so a binary receipt
     * (192) is not reported as ack.
     */
    public final boolean isAck() {
        if (flags == 128) {
            return true;
        }
        return false;
    }

    private boolean isNotify() {
        if (flags == 64) {
            return true;
        }
        return false;
    }

    private boolean isBinary() {
        if (flags == BaseMessage.FLAG_BINARY) {
            return true;
        }
        return false;
    }

    private void setAck() {
        flags = 128;
    }

    private void setNotify() {
        flags = 64;
    }

    private void setBinary() {
        flags = BaseMessage.FLAG_BINARY;
    }

    public ReceiptMessage() {
        // Only charset gets a starting value; info, destination and payload start out null.
        charset = StringDecoder._se_v1("").intern();
        type = TYPE_RECEIPT2;
    }

    @Override
    public final void clear() {
        // Drops the body fields but keeps the id, flags and info. encode after this needs
        // destination and charset set again.
        destination = null;
        extra = null;
        payload = null;
        charset = null;
    }

    @Override
    public final void parse(byte[] data) {
        int length;
        messageId = ByteUtils.readShort(data, 0);
        // & 192 keeps the two flag bits of byte 2, while typeToCharset reads its low six bits.
        flags = data[2] & 192;
        charset = typeToCharset(data[2]);
        timeStamp = ByteUtils.readLong(data, 3);
        int offset = data[11] & 255;
        try {
            destination = new String(data, 12, offset, charset);
        } catch (Exception e) {
            // A rejected charset or range gives an empty destination. offset still skips the
            // stored length, so the fields after it are read from the right place.
            destination = "";
        }
        offset += 12;
        int shifted = 0;
        // Length prefix: seven bits per byte, the high bit is set while more bytes follow.
        while (true) {
            // Running out of bytes before a prefix ends returns with payload, extra and info
            // unchanged.
            if (offset >= data.length) {
                return;
            }
            // The prefix is read most significant group first, seven bits per byte. For example,
            // 0x82 0x01 gives 2, then (2 << 7) | 1 = 257.
            length = data[offset] & Byte.MAX_VALUE | shifted;
            if ((data[offset] & 128) == 0) {
                break;
            }
            offset++;
            shifted = length << 7;
        }
        offset++;
        // A negative length from too many shifts, or a length longer than the bytes left, stops
        // parsing here.
        if (length < 0 || length > data.length - offset) {
            return;
        }
        if (length > 0) {
            // A binary receipt copies the payload bytes. Otherwise the payload is decoded as text,
            // and a failure leaves it unchanged.
            if (flags == BaseMessage.FLAG_BINARY) {
                payload = new byte[length];
                System.arraycopy(data, offset, (byte[]) payload, 0, length);
            } else {
                try {
                    payload = new String(data, offset, length, charset);
                } catch (Exception e2) {
                }
            }
        }
        int position = offset + length;
        shifted = 0;
        // The extra prefix is read the same way, and extra is copied as raw bytes.
        while (true) {
            if (position >= data.length) {
                return;
            }
            length = data[position] & Byte.MAX_VALUE | shifted;
            if ((data[position] & 128) == 0) {
                break;
            }
            position++;
            shifted = length << 7;
        }
        position++;
        if (length < 0 || length > data.length - position) {
            return;
        }
        if (length > 0) {
            extra = new byte[length];
            System.arraycopy(data, position, (byte[]) extra, 0, length);
        }
        position += length;
        // info is read only when bytes remain after extra, using a one-byte unsigned length.
        if (data.length > position) {
            int infoOffset = position + 1;
            int infoLength = data[position] & 255;
            try {
                info = new String(data, infoOffset, infoLength, charset);
            } catch (Exception e3) {
            }
        }
    }

    @Override
    public final byte[] encode() {
        byte[] stackBytes = null;
        try {
            byte[] bytes = destination.getBytes(charset);
            byte[] infoBytes = info.getBytes(charset);
            // An empty-string payload is written with length 0. A payload whose type does not
            // match flags throws, and the method returns null.
            byte[] payloadBytes = !"".equals(payload) ? flags == BaseMessage.FLAG_BINARY ? (byte[]) payload : ((String) payload).getBytes(charset) : null;
            byte[] extraBytes = extra != null ? (byte[]) extra : null;
            int payloadLength = payloadBytes == null ? 0 : payloadBytes.length;
            int extraLength = extraBytes == null ? 0 : extraBytes.length;
            byte[] payloadPrefix = ByteUtils.toVarint(payloadLength);
            byte[] extraPrefix = ByteUtils.toVarint(extraLength);
            // 12 fixed bytes for id, header, timestamp and destination length, then the
            // destination, the prefixed payload and extra, 1 info length byte and the info.
            stackBytes = new byte[(((((bytes.length + 12) + 1) + payloadPrefix.length) + payloadLength) + extraPrefix.length) + extraLength + infoBytes.length];
            ByteUtils.writeShort(messageId, stackBytes, 0);
            // Packs flags into the top two bits and the charset code into the low six bits of byte
            // 2.
            stackBytes[2] = (byte) (flags | charsetToType(charset));
            ByteUtils.writeLong(timeStamp, stackBytes, 3);
            stackBytes[11] = (byte) bytes.length;
            // offset moves forward by the count each writeBytes call returns.
            int offset = ByteUtils.writeBytes(bytes, 0, stackBytes, 12, bytes.length) + 12;
            offset += ByteUtils.writeBytes(payloadPrefix, 0, stackBytes, offset, payloadPrefix.length);
            if (payloadLength > 0) {
                offset += ByteUtils.writeBytes(payloadBytes, 0, stackBytes, offset, payloadLength);
            }
            offset += ByteUtils.writeBytes(extraPrefix, 0, stackBytes, offset, extraPrefix.length);
            if (extraLength > 0) {
                offset += ByteUtils.writeBytes(extraBytes, 0, stackBytes, offset, extraLength);
            }
            stackBytes[offset] = (byte) infoBytes.length;
            offset++;
            ByteUtils.writeBytes(infoBytes, 0, stackBytes, offset, infoBytes.length);
        } catch (Exception e) {
        }
        // Any exception during encoding leaves stackBytes null, and that null is what is returned.
        return stackBytes;
    }
}
