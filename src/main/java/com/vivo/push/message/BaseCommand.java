/*
 * Base payload for push commands that carries a text content and an integer code. Both are written
 * to and read from a ClientRequest under fixed keys, and the subclasses in this package call these
 * methods first before handling their own fields.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;
import com.vivo.push.PushCommand;

public class BaseCommand extends PushCommand
{
    private int code;
    private String content;

    /**
     * Content starts null and code starts 0 until readFrom fills them.
     */
    public BaseCommand(int i)
    {
        super(i);
        content = null;
        code = 0;
    }

    @Override
    public void writeTo(ClientRequest request)
    {
        request.putString(H1e40f260._se_v1("").intern(), content);
        request.putInt(H1e40f260._se_v1("").intern(), code);
    }

    @Override
    public void readFrom(ClientRequest request)
    {
        // Reads the same two keys that writeTo puts, so the two methods must change together.
        content = request.getString(H1e40f260._se_v1("").intern());
        code = request.getInt(H1e40f260._se_v1("").intern(), code);
    }

    public final String getContent()
    {
        return content;
    }

    public final int getCode()
    {
        return code;
    }

    @Override
    public String toString()
    {
        return H1e40f260._se_v1("").intern();
    }
}
