/*
 * Encodes and decodes a heartbeat body. The header byte uses bit 64 for notify, bit 128 to say
 * text content follows, and its low six bits for that content's charset code. The header is
 * followed, when bit 128 is set, by a two-byte content length and the content, and then by an
 * 8-byte sequence. Construction sets the type to 5, and clear drops the content and the charset
 * name.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;
import com.igexin.b.a.log.LogUtil;
import com.igexin.base.core.util.ByteUtils;

public final class HeartbeatMessage extends BaseMessage {
    public static final int TYPE_HEARTBEAT2 = 5;
    public boolean hasCharset;
    public boolean notify;
    public String charsetName;
    public String content;
    public long sequence;

    public HeartbeatMessage() {
        type = TYPE_HEARTBEAT2;
    }

    @Override
    public final void clear() {
        content = null;
        charsetName = null;
    }

    @Override
    public final void parse(byte[] data) {
        int i = 1;
        byte header = data[0];
        this.notify = (header & 64) != 0;
        this.hasCharset = (header & 128) != 0;
        if (this.hasCharset) {
            this.charsetName = typeToCharset(header);
            // end is the index just after the content: 3 header and length bytes plus the stored
            // length. For example, length 5 gives end 8, with content in bytes 3 to 7 and the
            // sequence at 8.
            int end = 1 + (ByteUtils.readShort(data, 1) + 2);
            try {
                this.content = new String(data, 3, end - 3, this.charsetName);
                // i moves to end even when the charset is rejected, so the sequence is still found
                // after content that cannot be decoded.
                i = end;
            } catch (Exception e) {
                i = end;
            }
        }
        // Without the charset bit, the sequence starts right after the header byte. It is read
        // only when bytes remain past i.
        if (data.length > i) {
            this.sequence = ByteUtils.readLong(data, i);
            LogUtil.log(StringDecoder._se_v1("").intern() + this.sequence);
        }
    }

    @Override
    public final byte[] encode() {
        byte header = (byte) 0;
        if (this.notify) {
            header = (byte) 64;
        }
        boolean hasCharset = this.hasCharset;
        int offset = 1;
        byte[] bytes = null;
        int length;
        int size;
        // With content, the header gets bit 128 and the charset code. If getBytes fails, length
        // stays 0 and only the 3 header and length bytes are reserved.
        if (hasCharset) {
            byte withCharset = (byte) (header | 0x80);
            size = 3;
            try {
                bytes = this.content.getBytes(this.charsetName);
                length = bytes.length;
                size = length + 3;
            } catch (Exception e) {
                length = 0;
            }
            header = (byte) (withCharset | charsetToType(this.charsetName));
        } else {
            length = 0;
            size = 1;
        }
        // Adds 8 bytes for the sequence. For example, 5 content bytes give 3 + 5 + 8 = 16.
        size += 8;
        byte[] result = new byte[size];
        result[0] = header;
        if (this.hasCharset) {
            // The content length goes at offset 1, and offset then moves past it, and past the
            // content when bytes were produced, so the sequence follows directly.
            offset = ByteUtils.writeShort(length, result, 1) + 1;
            if (bytes != null) {
                offset = ByteUtils.writeBytes(bytes, 0, result, 3, length) + 3;
            }
        }
        ByteUtils.writeLong(this.sequence, result, offset);
        return result;
    }
}
