/*
 * Command 6 with no fields of its own. It writes and reads only the content and code kept by
 * BaseCommand, and its overrides just delegate to it.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

public final class ReportCommand extends BaseCommand
{
    public ReportCommand()
    {
        super(6);
    }

    @Override
    public final void writeTo(ClientRequest request)
    {
        super.writeTo(request);
    }

    @Override
    public final void readFrom(ClientRequest request)
    {
        super.readFrom(request);
    }

    @Override
    public final String toString()
    {
        return H1e40f260._se_v1("").intern();
    }
}
