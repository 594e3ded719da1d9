/*
 * Builds and reads the body of a connect message, which has type 96, status 4 and bit 16 set in
 * the version. encode writes a zero byte, then the device id with a one-byte length, then
 * CryptoHelper's public key with a two-byte length, then a CryptoHelper hash of the current time
 * in seconds with a one-byte length. parse reads a different layout: a version byte, then the
 * device id, a signature and a session key, each behind a one-byte length.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;
import com.igexin.base.core.util.ByteUtils;
import com.igexin.push.util.CryptoHelper;

public final class ConnectMessage extends BaseMessage {
    public static final int TYPE_CONNECT = 96;
    private byte protocolVersion;
    public String deviceId;
    private String sessionKey;
    private byte[] signature;

    private static String decodeString(byte[] bytes, int offset, int length) {
        try {
            return new String(bytes, offset, length, StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            return "";
        }
    }

    public ConnectMessage() {
        type = TYPE_CONNECT;
        status = 4;
        // Adds bit 16 to BaseMessage's default version, so 11 becomes 27.
        version = (byte) (version | 16);
    }

    @Override
    public final void parse(byte[] data) {
        int offset;
        int length;
        try {
            // A short array throws inside the try and the exception is dropped, so fields after
            // the failing read keep their earlier values.
            protocolVersion = data[0];
            offset = data[1] & 255;
            deviceId = decodeString(data, 2, offset);
            // offset held the device id length. Adding 2 covers the version and length bytes, so
            // offset now points at the signature length byte; a 5-byte id puts it at 7.
            offset += 2;
            length = data[offset] & 255;
            signature = new byte[length];
            System.arraycopy(data, offset + 1, signature, 0, length);
            // Moves past the signature length byte and the signature bytes to reach the session
            // key length.
            offset += length + 1;
            length = data[offset] & 255;
            offset++;
            sessionKey = decodeString(data, offset, length);
        } catch (Exception ignored) {

        }
    }

    @Override
    public final byte[] encode() {
        byte[] bytes = deviceId.getBytes();
        // The time is whole seconds cut to an int, turned into bytes and then hashed, so the hash
        // input changes once per second.
        byte[] timeHash = CryptoHelper.hash(ByteUtils.intToBytes((int) (System.currentTimeMillis() / 1000)));
        byte[] publicKey = CryptoHelper.getPublicKey();
        // Two bytes for the leading zero and the id length, two for the key length and one for the
        // hash length, plus the three byte arrays.
        byte[] data = new byte[bytes.length + 2 + 2 + publicKey.length + 1 + timeHash.length];
        int offset = 0 + 1;
        data[0] = (byte) 0;
        // offset tracks the next free index and reaches 2 after the two header bytes.
        offset++;
        data[1] = (byte) bytes.length;
        offset += ByteUtils.writeBytes(bytes, 0, data, offset, bytes.length);
        offset += ByteUtils.writeShort((short) publicKey.length, data, offset);
        offset += ByteUtils.writeBytes(publicKey, 0, data, offset, publicKey.length);
        int next = offset + 1;
        data[offset] = (byte) timeHash.length;
        ByteUtils.writeBytes(timeHash, 0, data, next, timeHash.length);
        return data;
    }
}
