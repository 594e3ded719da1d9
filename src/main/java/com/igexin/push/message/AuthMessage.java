/*
 * Holds the four text fields of an authentication message and moves them into and out of a byte
 * array. In that array each field is a one-byte length followed by the field's bytes. The
 * constructors make sure every field is non-null, parse fills the fields from a received array,
 * encode builds an array from them, and clear sets them to null. Construction fixes the type at 6
 * and the status at 20.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

public final class AuthMessage extends BaseMessage {
    public static final int TYPE_AUTH = 6;
    public String key;
    public String account;
    public String token;
    public String extra;

    /**
     * Every field starts as an empty string, so encode can call getBytes on each one right away.
     */
    public AuthMessage() {
        key = "";
        account = "";
        token = "";
        extra = "";
        type = TYPE_AUTH;
        status = 20;
    }

    public AuthMessage(String key, String account, String token, String extra) {
        this.key = "";
        this.account = "";
        this.token = "";
        this.extra = "";
        type = TYPE_AUTH;
        status = 20;
        // A null argument becomes an empty string, so each field holds text after construction.
        if (key == null) {
            key = "";
        }
        this.key = key;
        if (account == null) {
            account = "";
        }
        this.account = account;
        if (token == null) {
            token = "";
        }
        this.token = token;
        if (extra == null) {
            extra = "";
        }
        this.extra = extra;
    }

    private String getToken() {
        return token;
    }

    @Override
    public final void clear() {
        // After this the fields are null rather than the empty strings the constructors set, so
        // encode needs new values first.
        key = null;
        account = null;
        token = null;
        extra = null;
    }

    @Override
    public final void parse(byte[] data) {
        // One charset name, fetched once, is used to decode all four fields.
        String charsetName = StringDecoder._se_v1("").intern();
        int length;
        int offset;
        try {
            // Each field is a length byte read as unsigned (& 255, so 0 to 255) followed by that
            // many bytes. For example, key "ab" gives data[0]=2 and bytes 1 and 2, and the account
            // length byte then sits at offset 3.
            length = data[0] & 255;
            key = new String(data, 1, length, charsetName);
            offset = length + 1;
            length = data[offset] & 255;
            offset++;
            account = new String(data, offset, length, charsetName);
            offset += length;
            length = data[offset] & 255;
            offset++;
            token = new String(data, offset, length, charsetName);
            offset += length;
            length = data[offset] & 255;
            // The last field is read at offset + 1 without moving offset, since nothing follows
            // it. A short array throws inside the try and the exception is dropped, so fields read
            // before that point keep their new values and the rest stay unchanged.
            extra = new String(data, offset + 1, length, charsetName);
        } catch (Exception e) {
        }
    }

    @Override
    public final byte[] encode() {
        // Each field is encoded with the platform default charset, and the order written is
        // account, key, token, extra.
        byte[] accountBytes = account.getBytes();
        byte[] keyBytes = key.getBytes();
        byte[] tokenBytes = token.getBytes();
        byte[] extraBytes = extra.getBytes();
        // One length byte per field plus all field bytes. For example, lengths 3, 2, 4 and 0 give
        // 9 + 4 = 13 bytes.
        byte[] data = new byte[(((accountBytes.length + keyBytes.length) + tokenBytes.length) + extraBytes.length)
                + 4];
        int offset = 0 + 1;
        data[0] = (byte) accountBytes.length;
        offset += accountBytes.length;
        System.arraycopy(accountBytes, 0, data, 1, accountBytes.length);
        int next = offset + 1;
        data[offset] = (byte) keyBytes.length;
        System.arraycopy(keyBytes, 0, data, next, keyBytes.length);
        // offset now points past the token length byte, where the token bytes start.
        offset = (next + keyBytes.length) + 1;
        data[next + keyBytes.length] = (byte) tokenBytes.length;
        System.arraycopy(tokenBytes, 0, data, offset, tokenBytes.length);
        next = offset + tokenBytes.length;
        data[next] = (byte) extraBytes.length;
        System.arraycopy(extraBytes, 0, data, next + 1, extraBytes.length);
        return data;
    }
}
