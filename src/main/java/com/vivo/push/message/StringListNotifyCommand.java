/*
 * Extends PackageCommand with a list of names. The flag picks command 2004 when true and 2005 when
 * false, and the string is handed to PackageCommand. The list is written after the parent's fields
 * and read back as a string array list.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

import java.util.ArrayList;

public final class StringListNotifyCommand extends PackageCommand
{
    private ArrayList<String> names;

    public StringListNotifyCommand(boolean flag, String s, ArrayList<String> names)
    {
        super(flag ? 2004 : 2005, s);
        this.names = names;
    }

    @Override
    public final void writeTo(ClientRequest request)
    {
        super.writeTo(request);
        ArrayList<String> nameList = names;
        // stored as a Serializable, not as a string list
        request.putSerializable(H1e40f260._se_v1("").intern(), nameList);
    }

    @Override
    public final void readFrom(ClientRequest request)
    {
        super.readFrom(request);
        // Reads the same key that writeTo used for the Serializable list.
        names = request.getStringArrayList(H1e40f260._se_v1("").intern());
    }

    @Override
    public final String toString()
    {
        return H1e40f260._se_v1("").intern();
    }
}
