/*
 * Builds a JSON report string for a GRS base info and context. Callers may add keys with addEntry.
 * toJson then serializes those keys, and when none were added it falls back to the service names
 * that ServiceNameCache holds for the context's package and base info. Both paths wrap the names
 * in a JSON array under a single key. They return an empty string when there is nothing to report
 * or the put fails.
 */
package com.huawei.hms.framework.network.grs.report;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.parser.ServiceNameCache;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportBuilder {

    private GrsBaseInfo baseInfo;

    private Context context;

    /**
     * A HashSet, so adding the same key twice stores it once, and the array order in
     * buildLocalJson is not the insertion order.
     */
    private Set<String> entries =  new HashSet<String>();

    public ReportBuilder(GrsBaseInfo baseinfo, Context ctx){
        this.baseInfo = baseinfo;
        this.context = ctx;
    }

    private String buildSourceJson(){
        ServiceNameCache cnsSelector = ServiceNameCache.getInstance(context.getPackageName(), baseInfo);
        Set<String> srcToReport = cnsSelector.getServiceNames();
        // No cached names means no report, so the caller gets an empty string rather than an
        // object holding an empty array.
        if(srcToReport.isEmpty()){
            return "";
        }

        JSONObject root = new JSONObject();
        String key = H1e40f260._se_v1("").intern();
        JSONArray array = new JSONArray();
        for(String name : srcToReport){
            array.put(name);
        }

        try {
            root.put(key, array);
        } catch (JSONException e) {
            return "";
        }

        Logger.i(H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(), root.toString());

        return root.toString();
    }

    private String buildLocalJson(){
        Logger.v(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        JSONObject root = new JSONObject();
        String key =H1e40f260._se_v1("").intern();
        JSONArray array = new JSONArray();
        for(String name : entries){
            array.put(name);
        }

        try {
            root.put(key, array);
        } catch (JSONException e) {
            return "";
        }

        Logger.v(H1e40f260._se_v1("").intern(),
            H1e40f260._se_v1("").intern(), root.toString());

        return root.toString();
    }

    public Context getContext() {
        return context;
    }

    public void addEntry(String key){
        entries.add(key);
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }


    public String toJson(){
        // without added entries, report the cached service names
        if(entries.size() == 0){
            return buildSourceJson();
        }

        return buildLocalJson();
    }

    /**
     * Returns the live set, so changes made through it also change what toJson emits.
     */
    public Set<String > getEntries(){
        return entries;
    }
}
