/*
 * Internal command 2011 that moves a single integer state under one key.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;
import com.vivo.push.PushCommand;

public final class IntCommand extends PushCommand
{
    private int state;

    public IntCommand()
    {
        super(2011);
        state = 0;
    }

    @Override
    public final void writeTo(ClientRequest request)
    {
        request.putInt(H1e40f260._se_v1("").intern(), state);
    }

    @Override
    public final boolean isInternal()
    {
        return true;
    }

    public final int getState()
    {
        return state;
    }

    @Override
    public final void readFrom(ClientRequest request)
    {
        // 0 is passed as the second argument, the same value the constructor starts with.
        state = request.getInt(H1e40f260._se_v1("").intern(), 0);
    }

    @Override
    public final String toString()
    {
        return H1e40f260._se_v1("").intern();
    }
}
