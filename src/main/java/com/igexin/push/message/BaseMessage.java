/*
 * Serves as the base for the message types in this package. It holds a numeric type, a status byte
 * and a version byte (11 by default), and it declares encode and parse for subclasses, which turn
 * a message body into bytes and back. Two static helpers map between a charset name and a six-bit
 * code. Subclasses pack that code into a header byte together with flag bits in the top two bits,
 * such as FLAG_BINARY.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;
import com.igexin.base.core.data.BaseData;

public abstract class BaseMessage extends BaseData {
    public static final int TYPE_ACK = 2;
    public static final int TYPE_CONTROL = 33;
    public static final int TYPE_HEARTBEAT = 17;
    public static final int TYPE_LOGIN = 16;
    public static final int TYPE_NOTICE = 27;
    public static final int TYPE_PUBLISH = 25;
    public static final int TYPE_RECEIPT = 26;
    public static final int TYPE_SYNC = 1;
    /**
     * 192 sets the top two bits of a byte, the two bits left free by the six-bit charset code.
     */
    public static final int FLAG_BINARY = 192;
    public int type;
    /**
     * Subclasses set this in their constructors; PublishMessage also turns on its high bit when an
     * encoding is large.
     */
    public byte status;
    /**
     * ConnectMessage ORs 16 into this default, which gives 27.
     */
    public byte version = 11;

    // Maps a charset name to the code kept in the low six bits of a header byte; unknown names give 1.
    public static int charsetToType(String s) {
        // A match on the first name keeps the default 1, so that name and any unmatched name share
        // code 1.
        int i = 1;
        if (!s.equals(StringDecoder._se_v1("").intern())) {
            if (s.equals(StringDecoder._se_v1("").intern())) {
                i = 2;
            } else if (s.equals(StringDecoder._se_v1("").intern())) {
                i = 16;
            } else if (s.equals(StringDecoder._se_v1("").intern())) {
                i = 17;
            } else if (s.equals(StringDecoder._se_v1("").intern())) {
                i = 25;
            } else if (s.equals(StringDecoder._se_v1("").intern())) {
                i = 26;
            } else {
                if (s.equals(StringDecoder._se_v1("").intern())) {
                    i = 27;
                } else if (s.equals(StringDecoder._se_v1("").intern())) {
                    i = 33;
                }
            }
        }

        return i;
    }

    @Override
    public void clear() {
    }

    public abstract byte[] encode();

    @Override
    public final int getType() {
        return type;
    }

    public abstract void parse(byte[] bytes);

    /**
     * Works as the inverse of charsetToType. Only the low six bits of b count, so flag bits do not
     * change the result. For example, 217 & 0x3F = 25. Code 1 and any code without a case keep the
     * name fetched first.
     */
    public static String typeToCharset(byte b) {
        String chaset = StringDecoder._se_v1("").intern();
        switch (b & 0x3F) {
            case 1:
            default:
                break;
            case 2:
                chaset = StringDecoder._se_v1("").intern();
                break;
            case 16:
                chaset = StringDecoder._se_v1("").intern();
                break;
            case 17:
                chaset = StringDecoder._se_v1("").intern();
                break;
            case 25:
                chaset = StringDecoder._se_v1("").intern();
                break;
            case 26:
                chaset = StringDecoder._se_v1("").intern();
                break;
            case 27:
                chaset = StringDecoder._se_v1("").intern();
                break;
            case 33:
                chaset = StringDecoder._se_v1("").intern();
                break;
        }
        return chaset;
    }
}
