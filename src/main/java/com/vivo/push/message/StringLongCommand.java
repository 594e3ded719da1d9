/*
 * Abstract layer that adds a label string and a long time after the content and code of
 * BaseCommand. readFrom passes -1 as the second argument when reading the time.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

public abstract class StringLongCommand extends BaseCommand
{
    private String label;
    private long time;

    public StringLongCommand(int i)
    {
        super(i);
    }

    @Override
    public void writeTo(ClientRequest request)
    {
        super.writeTo(request);
        request.putString(H1e40f260._se_v1("").intern(), label);
        request.putLong(H1e40f260._se_v1("").intern(), time);
    }

    @Override
    public void readFrom(ClientRequest request)
    {
        super.readFrom(request);
        label = request.getString(H1e40f260._se_v1("").intern());
        time = request.getLong(H1e40f260._se_v1("").intern(), -1L);
    }

    /**
     * InsideNotificationCommand and UnvarnishedCommand use this value as the message id once
     * super.readFrom has run.
     */
    public final long getTime()
    {
        return time;
    }

    public final String getLabel()
    {
        return label;
    }
}
