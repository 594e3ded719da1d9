/*
 * Message type 9, carrying a session id and three strings: appid, cid and did. It parses and
 * encodes a layout of an 8-byte session id followed by up to three fields, each prefixed by one
 * unsigned length byte. Fields absent from the input keep the empty-string defaults set in the
 * constructor.
 */
package com.igexin.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.base.core.util.ByteUtils;

public final class BindPacket extends BaseMessage {

    public final static int TYPE = 0x9;
    public long sessionId;
    public String cid;
    public String did;
    public String appid;

    public BindPacket() {
        this.appid = "";
        this.cid = "";
        this.did = "";
        this.type = 9;
    }
    /**
     * Decodes a byte range with a named charset. Any exception, including a range running past the
     * array end, yields an empty string instead of propagating.
     */
    private static String readString(byte[] data, int off, int len) {
        try {
            return new String(data, off, len, H1e40f260._se_v1("").intern());
        } catch (Exception localException) {

            return "";
        }
    }
    // Layout: 8-byte session id, then length-prefixed appid, cid and did.
    @Override
    public void parse(byte[] data) {
        int i;
        i = 0;
        this.sessionId = ByteUtils.readLong(data, 0);
        int index = 8;
        // Each field is read only if bytes remain at its length slot, so an 8-byte packet yields
        // just the session id. Example: bytes from offset 8 of [2,'a','b',0,1,'x'] give appid
        // "ab", an empty cid (length 0) and did "x".
        if (data.length > 8) {
            index = 9;
            // Masking turns the signed byte into a length from 0 to 255.
            i = data[8] & 0xFF;
            if (i > 0) {
                appid = readString(data, 9, i);
                index = 9 + i;
            }
        }
        if (data.length > index) {
            i = data[index] & 0xFF;
            index++;
            if (i > 0) {
                cid = readString(data, index, i);
                index += i;
            }
        }
        if (data.length > index) {
            i = data[index] & 0xFF;
            index++;
            if (i > 0) {
                did = readString(data, index, i);
            }
        }
    }

    @Override
    public byte[] encode() {
        byte[] buf = null;
        // The full layout is written only when both cid and did are non-empty. Otherwise only the
        // session id and appid are written, giving 9 plus the appid byte count.
        if ((!TextUtils.isEmpty(cid)) && (!TextUtils.isEmpty(did))) {
            byte[] appidBuf = appid.getBytes();
            byte[] cidBuf = cid.getBytes();
            byte[] didBuf = did.getBytes();
            // The 3 extra bytes are the length prefixes. For appid "ab", cid "c" and did "d", this
            // gives 8+2+1+1+3 = 15 bytes.
            buf = new byte[8 + appidBuf.length + cidBuf.length + didBuf.length + 3];
            ByteUtils.writeLong(sessionId, buf, 0);
            // Each length is stored as a single byte, matching the unsigned read in parse.
            buf[8] = (byte)appidBuf.length;
            System.arraycopy(appidBuf, 0, buf, 9, appidBuf.length);
            int index = 9 + appidBuf.length;

            buf[index] = (byte)cidBuf.length;
            index++;
            System.arraycopy(cidBuf, 0, buf, index, cidBuf.length);
            index += cidBuf.length;
            buf[index] = (byte)didBuf.length;
            index++;
            System.arraycopy(didBuf, 0, buf, index, didBuf.length);
        } else {
            byte[] appidBuf = appid.getBytes();
            buf = new byte[8 + appidBuf.length + 1];
            ByteUtils.writeLong(sessionId, buf, 0);
            buf[8] = (byte)appidBuf.length;
            System.arraycopy(appidBuf, 0, buf, 9, appidBuf.length);
        }
        return buf;
    }
}
