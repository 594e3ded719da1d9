/*
 * Command 4 that carries a notification item on top of the label, time, content and code its
 * parents handle. writeTo turns the item into JSON with NotificationConverter and keeps that
 * string. readFrom parses the JSON back and gives the item the inherited time as its message id.
 * getItemJson returns the kept string when it is not empty, and otherwise converts the item when
 * asked.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationConverter;

public final class InsideNotificationCommand extends StringLongCommand
{
    public InsideNotificationItem item;
    /**
     * Holds the JSON last written or read; getItemJson returns it in preference to converting
     * item.
     */
    private String itemJson;

    public InsideNotificationCommand()
    {
        super(4);
    }

    @Override
    public final void writeTo(ClientRequest request)
    {
        super.writeTo(request);
        itemJson = NotificationConverter.toJson(item);
        request.putString(H1e40f260._se_v1("").intern(), itemJson);
    }

    public final InsideNotificationItem getItem()
    {
        return item;
    }

    @Override
    public final void readFrom(ClientRequest request)
    {
        super.readFrom(request);
        itemJson = request.getString(H1e40f260._se_v1("").intern());
        if (!TextUtils.isEmpty(itemJson))
        {
            item = NotificationConverter.fromJson(itemJson);
            // Parsing can yield null, so the id is set only on a parsed item; getTime is already
            // filled because super.readFrom ran first.
            if (item != null)
            {
                item.setMsgId(getTime());
            }
        }
    }

    public final String getItemJson()
    {
        if (TextUtils.isEmpty(itemJson))
        {
            if (item == null)
            {
                return null;
            }
            return NotificationConverter.toJson(item);
        } else
        {
            return itemJson;
        }
    }

    @Override
    public final String toString()
    {
        return H1e40f260._se_v1("").intern();
    }
}
