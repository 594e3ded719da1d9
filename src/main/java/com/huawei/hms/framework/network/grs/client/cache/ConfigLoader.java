/*
 * Reads the bundled asset config once, parses its domain list, app path, version path and timeout
 * into a GrsResult, and keeps that result in a static field so later calls in the process get the
 * same object. The method is synchronized, so concurrent first calls parse the asset only once.
 */
package com.huawei.hms.framework.network.grs.client.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.report.GrsResult;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责加载静态配置文件.
 */
public class ConfigLoader
{

    private static final String tag = "";

    private static GrsResult cachedConfig;

    public static synchronized GrsResult loadConfig(Context context)
    {
        // check memory first
        if (cachedConfig != null)
        {
            return cachedConfig;
        }

        // fallback to file
        String data = AssetReader.readAsset(StringDecoder._se_v1("").intern(), context);
        // Empty or missing asset content returns null without caching anything, so the next call
        // reads the asset again.
        if (TextUtils.isEmpty(data))
        {
            return null;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject jsonContent = jsonObject.getJSONObject(StringDecoder._se_v1("").intern());
            JSONArray jsonDomain = jsonContent.getJSONArray(StringDecoder._se_v1("").intern());

            List<String> domains = null;
            // An empty array leaves the server list null rather than an empty list.
            if (jsonDomain != null && jsonDomain.length() > 0)
            {
                domains = new ArrayList<String>();
                for (int i = 0; i < jsonDomain.length(); ++i)
                {
                    domains.add(jsonDomain.get(i).toString());
                }
            }

            cachedConfig = new GrsResult();
            cachedConfig.setServers(domains);
            cachedConfig.setAppPath(jsonContent.getString(StringDecoder._se_v1("").intern()));
            cachedConfig.setVersionPath(jsonContent.getString(StringDecoder._se_v1("").intern()));
            cachedConfig.setTimeout(jsonContent.getInt(StringDecoder._se_v1("").intern()));
        }
        catch (JSONException ex)
        {
            Logger.w(tag, StringDecoder._se_v1("").intern(), ex);
            // Returns whatever was cached: null if parsing failed before the GrsResult was
            // created, otherwise the object with its fields set up to the key that failed.
            return cachedConfig;
        }
        return cachedConfig;
    }
}
