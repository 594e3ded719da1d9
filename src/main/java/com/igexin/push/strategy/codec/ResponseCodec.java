/*
 * Translates between outgoing BaseMessage objects and Packet objects, and filters incoming packets
 * into message objects. encodeData turns one message into one Packet, or an array into a Packet
 * array, and returns null for anything else. decodeData picks a message class from the packet
 * type, parses the packet data into it, then keeps it only when the mode and flag rules pass;
 * isValidResponse checks that a receipt carries an acknowledged JSON payload whose keyed field
 * holds the expected value. The constructor links this codec to the next TaskQueue through
 * setNext.
 */
package com.igexin.push.strategy.codec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.kit.net.TaskQueue;
import com.igexin.base.core.data.BaseData;
import com.igexin.push.message.BaseMessage;
import com.igexin.push.message.BindPacket;
import com.igexin.push.message.ConnectResult;
import com.igexin.push.message.FeedbackMessage;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.message.NotifyMessage;
import com.igexin.push.message.Packet;
import com.igexin.push.message.ReceiptMessage;
import com.igexin.push.message.LoginResult;

import org.json.JSONObject;

public final class ResponseCodec extends TaskQueue {
    private static final String RESULT_KEY = "";

    public ResponseCodec(String str, TaskQueue taskQueue) {
        super(str, (byte) 0);
        setNext(taskQueue);
    }

    private static boolean isValidResponse(Packet packet, BaseMessage baseMessage) {
        // Key looked up in the receipt's JSON payload.
        String intern = StringDecoder._se_v1("").intern();
        // Only type 26 packets can pass; this check must come first because the casts below assume
        // a ReceiptMessage.
        if (packet.type != (byte) 26) {
            return false;
        } else if (!((ReceiptMessage) baseMessage).isAck() || ((ReceiptMessage) baseMessage).payload == null) {
            return false;
        } else {
            try {
                // The payload must be a String holding a JSON object; a non-String payload or bad
                // JSON lands in the catch and yields false.
                JSONObject jSONObject = new JSONObject((String) ((ReceiptMessage) baseMessage).payload);
                if (jSONObject.has(intern)) {
                    String string = jSONObject.getString(intern);
                    // True only when the key exists and its value equals the expected string; a
                    // missing key falls through to false.
                    if (string == null || !string.equals(StringDecoder._se_v1("").intern())) {
                        return false;
                    }
                    return true;
                }
                return false;

            }
            catch (Exception e) {
                // Failures are logged with the exception text and reported as invalid, so no
                // exception reaches the caller.
                LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).
                        append(e.toString()).
                        toString());
                return false;
            }
        }
    }

    private static BaseData decodeMessage(Object obj) {
        if (obj == null) {
            return null;
        }
        Packet packet = (Packet) obj;
        BaseMessage baseMessage = null;
        switch (packet.type) {
            case (byte) 0:
                baseMessage = new FeedbackMessage();
                break;
            case (byte) 5:
                baseMessage = new HeartbeatMessage();
                break;
            case (byte) 9:
                baseMessage = new BindPacket();
                break;
            case (byte) 20:
                baseMessage = new LoginResult();
                break;
            case (byte) 26:
                baseMessage = new ReceiptMessage();
                break;
            case (byte) 37:
                baseMessage = new NotifyMessage();
                break;
            case (byte) 97:
                baseMessage = new ConnectResult();
                break;
        }
        // Same mode and flag rules as decodeData; an unknown type leaves baseMessage null and
        // yields null.
        if (packet.mode == 1 || packet.mode == 7) {
            if (baseMessage != null) {
                baseMessage.parse(packet.data);
                if (packet.mode == 7) {
                    if (packet.flag != 32 || isValidResponse(packet, baseMessage)) {
                        return baseMessage;
                    }
                } else if (isValidResponse(packet, baseMessage)) {
                    return baseMessage;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public final Object encodeData(Object obj) {
        if (obj instanceof BaseMessage) {
            BaseMessage baseMessage = (BaseMessage) obj;
            Packet packet = new Packet();
            // Only type, data, status and version are copied from the message; mode and flag keep
            // whatever a new Packet holds.
            packet.type = (byte) baseMessage.type;
            packet.setData(baseMessage.encode());
            packet.status = baseMessage.status;
            packet.version = baseMessage.version;
            return packet;
        } else if (!(obj instanceof BaseMessage[])) {
            return null;
        } else {
            BaseMessage[] baseMessageArr = (BaseMessage[]) obj;
            // Array elements get only type and data, without status and version; an empty array
            // yields an empty Packet array.
            Packet[] packets = new Packet[baseMessageArr.length];
            for (int i = 0; i < baseMessageArr.length; i++) {
                packets[i] = new Packet();
                packets[i].type = (byte) baseMessageArr[i].type;
                packets[i].setData(baseMessageArr[i].encode());
            }
            return packets;
        }
    }

    @Override
    public final Object decodeData(Object obj) {
        BaseMessage baseMessage = null;
        if (obj != null) {
            Packet packet = (Packet) obj;
            BaseMessage baseMessage2 = null;
            // Packet types 0, 5, 9, 20, 26, 37 and 97 each map to one message class; any other
            // type leaves the message null, so null is returned.
            switch (packet.type) {
                case (byte) 0:
                    baseMessage2 = new FeedbackMessage();
                    break;
                case (byte) 5:
                    baseMessage2 = new HeartbeatMessage();
                    break;
                case (byte) 9:
                    baseMessage2 = new BindPacket();
                    break;
                case (byte) 20:
                    baseMessage2 = new LoginResult();
                    break;
                case (byte) 26:
                    baseMessage2 = new ReceiptMessage();
                    break;
                case (byte) 37:
                    baseMessage2 = new NotifyMessage();
                    break;
                case (byte) 97:
                    baseMessage2 = new ConnectResult();
                    break;
            }
            // Only modes 1 and 7 are decoded; any other mode returns null even for a known type.
            if (packet.mode == 1 || packet.mode == 7) {
                if (baseMessage2 != null) {
                    baseMessage2.parse(packet.data);
                    // Example: a type 37 packet in mode 7 with flag 0 is returned; the same packet
                    // with flag 32 is dropped, because isValidResponse accepts only type 26.
                    if (packet.mode == 7) {
                        if (packet.flag != 32 || isValidResponse(packet, baseMessage2)) {
                            baseMessage = baseMessage2;
                        }
                    } else if (isValidResponse(packet, baseMessage2)) {
                        baseMessage = baseMessage2;
                    }
                }
            }
        }
        return baseMessage;
    }
}
