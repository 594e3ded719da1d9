/*
 * Command 5 for a notification made of a token, a message id, a notification item, an extra string
 * and a byte payload. writeTo converts the item to JSON with NotificationConverter before storing
 * it. readFrom reads the plain fields first, then parses the JSON and gives the item the message
 * id just read. The second constructor fills token, msgId and item, while extra and payload are
 * set only by readFrom.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;
import com.vivo.push.PushCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationConverter;

public final class NotificationCommand extends PushCommand
{
    private String extra;
    private InsideNotificationItem item;
    private long msgId;
    private byte[] payload;
    private String token;

    public NotificationCommand()
    {
        super(5);
    }

    public NotificationCommand(String token, long msgId, InsideNotificationItem item)
    {
        this();
        this.token = token;
        this.msgId = msgId;
        this.item = item;
    }

    @Override
    public final void writeTo(ClientRequest request)
    {
        request.putString(H1e40f260._se_v1("").intern(), token);
        request.putLong(H1e40f260._se_v1("").intern(), msgId);
        String itemJson = NotificationConverter.toJson(item);
        request.putString(H1e40f260._se_v1("").intern(), itemJson);
        request.putString(H1e40f260._se_v1("").intern(), extra);
        request.putByteArray(H1e40f260._se_v1("").intern(), payload);
    }

    public final String getToken()
    {
        return token;
    }

    @Override
    public final void readFrom(ClientRequest request)
    {
        token = request.getString(H1e40f260._se_v1("").intern());
        // -1 is passed as the second argument here.
        msgId = request.getLong(H1e40f260._se_v1("").intern(), -1L);
        extra = request.getString(H1e40f260._se_v1("").intern());
        payload = request.getByteArray(H1e40f260._se_v1("").intern());
        // The JSON is read after msgId so that the parsed item can take that id below.
        String itemJson = request.getString(H1e40f260._se_v1("").intern());
        if (!TextUtils.isEmpty(itemJson))
        {
            item = NotificationConverter.fromJson(itemJson);
        }
        // This check sits outside the JSON branch: when the JSON is empty, an item set by the
        // constructor is kept and still gets the msgId just read.
        if (item != null)
        {
            item.setMsgId(msgId);
        }
    }

    public final long getMsgId()
    {
        return msgId;
    }

    public final InsideNotificationItem getItem()
    {
        return item;
    }

    @Override
    public final String toString()
    {
        return H1e40f260._se_v1("").intern();
    }
}
