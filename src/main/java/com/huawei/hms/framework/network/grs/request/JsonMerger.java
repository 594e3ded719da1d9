/*
 * Combines two JSON objects that each hold a string array under the same decoded key into one
 * object whose array is the union of both, without duplicates.
 */
package com.huawei.hms.framework.network.grs.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerger
{

    /**
     * 合并json串.
     */
    public static String mergeJson(String part1, String part2) throws JSONException
    {
        // Identical strings are returned unchanged without parsing; part1 must not be null,
        // because equals is called on it.
        return !part1.equals(part2) ? mergeJsonArrays(part1, part2) : part1;
    }

    private static String mergeJsonArrays(String first, String second) throws JSONException
    {
        // The HashSet drops duplicates and does not keep order, so the merged array's order can
        // differ from either input.
        Set<String> set = new HashSet<String>();
        String key = StringDecoder._se_v1("").intern();

        // An empty input is skipped, so merging with an empty string yields only the other side's
        // items.
        if (!TextUtils.isEmpty(first))
        {
            JSONObject merged = new JSONObject(first);
            JSONArray merged_content = merged.getJSONArray(key);
            for (int i = 0; i < merged_content.length(); i++)
            {
                set.add(merged_content.getString(i));
            }
        }

        if (!TextUtils.isEmpty(second))
        {
            JSONObject addtion = new JSONObject(second);
            JSONArray addtion_content = addtion.getJSONArray(key);
            for (int i = 0; i < addtion_content.length(); i++)
            {
                set.add(addtion_content.getString(i));
            }
        }
        // Example: arrays [a,b] and [b,c] give one array holding a, b and c in set order; if
        // neither side adds an item, the empty string is returned.
        if (set.isEmpty())
        {
            return "";
        }
        JSONObject result = new JSONObject();
        JSONArray retdomain = new JSONArray();
        for (String item : set)
        {
            retdomain.put(item);
        }
        result.put(key, retdomain);
        return result.toString();
    }
}
