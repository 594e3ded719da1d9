/*
 * Adds two string lists, tags and aliases, to the content and code of BaseCommand, under a command
 * number the caller chooses. Both lists start null and are written and read in the same order
 * after the parent's fields. getAliases returns the field typed as a List, while getTags returns
 * the ArrayList itself.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

import java.util.ArrayList;
import java.util.List;

public final class StringListsCommand extends BaseCommand
{
    private ArrayList<String> aliases;
    private ArrayList<String> tags;

    public StringListsCommand(int i)
    {
        super(i);
        tags = null;
        aliases = null;
    }

    @Override
    public final void writeTo(ClientRequest request)
    {
        super.writeTo(request);
        request.putStringArrayList(H1e40f260._se_v1("").intern(), tags);
        request.putStringArrayList(H1e40f260._se_v1("").intern(), aliases);
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect what writeTo sends.
     */
    public final ArrayList<String> getTags()
    {
        return tags;
    }

    @Override
    public final void readFrom(ClientRequest request)
    {
        super.readFrom(request);
        tags = request.getStringArrayList(H1e40f260._se_v1("").intern());
        aliases = request.getStringArrayList(H1e40f260._se_v1("").intern());
    }

    public final List<String> getAliases()
    {
        return aliases;
    }

    @Override
    public final String toString()
    {
        return H1e40f260._se_v1("").intern();
    }
}
