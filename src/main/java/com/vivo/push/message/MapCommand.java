/*
 * Command 2012 that carries a string map and a long timeout. The map is stored as one Serializable
 * entry and cast back to HashMap on read, while the timeout is a separate long entry. logParams
 * writes one debug line holding the timeout and a single map value, and toString shows the
 * timeout.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;
import com.vivo.push.PushCommand;
import com.vivo.push.util.Logger2;

import java.util.HashMap;

public final class MapCommand extends PushCommand
{
    /**
     * Null until setParams or readFrom sets it; logParams handles the null case.
     */
    private HashMap<String, String> params;
    private long timeout;

    public MapCommand()
    {
        super(2012);
    }

    /**
     * With the no-argument constructor the timeout stays 0.
     */
    public MapCommand(long timeout)
    {
        this();
        this.timeout = timeout;
    }

    /**
     * Keeps the caller's map reference, so later changes to that map show up in writeTo.
     */
    public final void setParams(HashMap<String, String> params)
    {
        this.params = params;
    }

    @Override
    public final void writeTo(ClientRequest request)
    {
        request.putSerializable(H1e40f260._se_v1("").intern(), params);
        request.putLong(H1e40f260._se_v1("").intern(), timeout);
    }

    public final void logParams()
    {
        String tag = H1e40f260._se_v1("").intern();
        String text;
        // Without a map, a fixed message is logged and no value is looked up.
        if (params == null)
        {
            text = H1e40f260._se_v1("").intern();
        } else
        {
            StringBuilder builder = (new StringBuilder(H1e40f260._se_v1("").intern())).append(timeout).append(H1e40f260._se_v1("").intern());
            String value = params.get(H1e40f260._se_v1("").intern());
            // falls back to a second key when the first one is empty
            if (TextUtils.isEmpty(value))
            {
                value = params.get(H1e40f260._se_v1("").intern());
            }
            text = builder.append(value).toString();
        }
        Logger2.debug(tag, text);
    }

    @Override
    public final void readFrom(ClientRequest request)
    {
        // If the stored value is neither null nor a HashMap, this cast throws ClassCastException.
        params = (HashMap)request.getSerializable(H1e40f260._se_v1("").intern());
        timeout = request.getLong(H1e40f260._se_v1("").intern(), timeout);
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder(H1e40f260._se_v1("").intern())).append(timeout).append(H1e40f260._se_v1("").intern()).toString();
    }
}
