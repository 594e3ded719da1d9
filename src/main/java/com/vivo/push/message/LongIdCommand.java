/*
 * Command 20 that adds a long id and an int type after the label and time fields of
 * StringLongCommand. The id starts at -1, which getIdString reports as null, and both fields are
 * written and read in the same key order.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

public final class LongIdCommand extends StringLongCommand
{
    private long id;
    private int type;

    public LongIdCommand()
    {
        super(20);
        id = -1L;
    }

    @Override
    public final void writeTo(ClientRequest request)
    {
        super.writeTo(request);
        request.putLong(H1e40f260._se_v1("").intern(), id);
        request.putInt(H1e40f260._se_v1("").intern(), type);
    }

    public final long getId()
    {
        return id;
    }

    @Override
    public final void readFrom(ClientRequest request)
    {
        super.readFrom(request);
        // The current id, -1 on a fresh command, is passed as the second argument.
        id = request.getLong(H1e40f260._se_v1("").intern(), id);
        type = request.getInt(H1e40f260._se_v1("").intern(), 0);
    }

    // -1 marks an unset id
    public final String getIdString()
    {
        // For example, id 42 gives "42" and id -1 gives null.
        long l = id;
        if (l != -1L)
        {
            return String.valueOf(l);
        } else
        {
            return null;
        }
    }

    @Override
    public final String toString()
    {
        return H1e40f260._se_v1("").intern();
    }
}
