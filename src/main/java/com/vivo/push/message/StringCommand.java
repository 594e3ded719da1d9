/*
 * Command 2008 that carries one string under a single key.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;
import com.vivo.push.PushCommand;

public final class StringCommand extends PushCommand
{
    private String name;

    /**
     * Leaves the string null until readFrom fills it.
     */
    public StringCommand()
    {
        super(2008);
    }

    public StringCommand(String s)
    {
        super(2008);
        name = s;
    }

    @Override
    public final void writeTo(ClientRequest request)
    {
        request.putString(H1e40f260._se_v1("").intern(), name);
    }

    @Override
    public final void readFrom(ClientRequest request)
    {
        // Overwrites any string given to the constructor with the value stored under the key.
        name = request.getString(H1e40f260._se_v1("").intern());
    }

    @Override
    public final String toString()
    {
        return H1e40f260._se_v1("").intern();
    }
}
