/*
 * Builds and sends one Hianalytics event for a batch of GrsResponse objects, on whatever thread
 * runs it. One response is chosen as the main result and its fields are merged into the event.
 * Each remaining response becomes a JSON object appended to the supplied array, which is attached
 * as a string when non-empty. Both the list and the array passed in are changed, since they are
 * the caller's own objects.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.report.ReportData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReportTask implements Runnable {
    
    public final long startTime;

    public final Context context;

    public final ArrayList<GrsResponse> results;

    public final JSONArray jsonResults;

    public ReportTask(long startTime, Context context, ArrayList<GrsResponse> results, JSONArray jsonResults) {
        this.startTime = startTime;
        this.context = context;
        this.results = results;
        this.jsonResults = jsonResults;
    }

    /**
     * report run.
     */
    @Override
    public void run() {
        // The start time and current network type are recorded first.
        HianalyticsBaseData baseData = new ReportData();
        baseData.put(H1e40f260._se_v1("").intern(), startTime);
        long networkType = NetworkUtil.getNetworkType(context);
        baseData.put(H1e40f260._se_v1("").intern(), networkType);
        // The first successful response becomes the main result
        boolean mainResultFound = false;
        // Picks the first ok response and removes it, e.g. [failA, okB, failC] makes okB the main
        // result and leaves [failA, failC].
        Iterator<GrsResponse> iterator = results.iterator();
        while (iterator.hasNext()) {
            GrsResponse ret = iterator.next();
            if (ret.isOk()) {
                baseData.put(GrsReporter.toReportMap(ret));
                iterator.remove();
                mainResultFound = true;
                break;
            }
        }

        // With no ok response the last one is used instead, e.g. [failA, failC] makes failC the
        // main result and leaves [failA].
        if (!mainResultFound && results.size() > 0) {
            GrsResponse ret = results.get(results.size() - 1);
            baseData.put(GrsReporter.toReportMap(ret));
            results.remove(ret);
        }

        // Whatever is left is appended after any entries the array already held.
        if (results.size() > 0) {
            for (GrsResponse res : results) {
                jsonResults.put(new JSONObject(GrsReporter.toReportMap(res)));
            }
        }

        if (jsonResults.length() > 0) {
            String temp = jsonResults.toString();
            baseData.put(H1e40f260._se_v1("").intern(), temp);
        }
        // The event is logged at debug level, then passed to onEvent.
        Logger.d(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), new JSONObject(baseData.get()));
        HianalyticsHelper.getInstance().onEvent(baseData.get(), H1e40f260._se_v1("").intern());
    }
}
