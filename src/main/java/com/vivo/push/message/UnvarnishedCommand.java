/*
 * Command 3 that carries an UnvarnishedMessage as JSON after the label and time fields. writeTo
 * stores message.unpackToJson(), and readFrom builds a new message from non-empty JSON.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;
import com.vivo.push.model.UnvarnishedMessage;

public final class UnvarnishedCommand extends StringLongCommand
{
    public UnvarnishedMessage message;

    public UnvarnishedCommand()
    {
        super(3);
    }

    @Override
    public final void writeTo(ClientRequest request)
    {
        super.writeTo(request);
        String json = message.unpackToJson();
        request.putString(H1e40f260._se_v1("").intern(), json);
    }

    /**
     * Returns null when no message is set instead of converting one.
     */
    public final String getMessageJson()
    {
        if (message == null)
        {
            return null;
        } else
        {
            return message.unpackToJson();
        }
    }

    @Override
    public final void readFrom(ClientRequest request)
    {
        super.readFrom(request);
        String json = request.getString(H1e40f260._se_v1("").intern());
        // With empty or missing JSON, message keeps its previous value, which may be null.
        if (!TextUtils.isEmpty(json))
        {
            message = new UnvarnishedMessage(json);
            // getTime is valid here because super.readFrom has already read the time.
            message.setMsgId(getTime());
        }
    }

    public final UnvarnishedMessage getMessage()
    {
        return message;
    }

    @Override
    public final String toString()
    {
        return H1e40f260._se_v1("").intern();
    }
}
