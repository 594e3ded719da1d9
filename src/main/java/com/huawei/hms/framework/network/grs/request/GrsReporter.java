/*
 * Turns GrsResponse objects into ordered key-value maps for Hianalytics and schedules reporting of
 * a batch of responses. report() checks its inputs and the reporting switch, then hands the batch
 * to a ReportTask on the helper's report executor. That task calls back into toReportMap for each
 * response it sends.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.HashUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 * @Description: Grs报表管理
 */
public class GrsReporter {

    /**
     * Public entry used by ReportTask; it only delegates to the private builder.
     */
    public static LinkedHashMap<String, String> toReportMap(GrsResponse resp) {
        return buildReportMap(resp);
    }

    /**
     * Report the message to Hi Analytics.
     *
     * @param results response result.
     * @param startTime request start timestamp.
     * @param jsonResults temp results.
     * @param context context.
     */
    public static void report(ArrayList<GrsResponse> results, long startTime, JSONArray jsonResults,
        Context context) {
        // A null context or an empty or null list makes reporting a silent no-op.
        if (context == null) {
            return;
        }

        if (results == null || results.size() < 1) {
            return;
        }

        // Report result is enable
        if (HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            // The results should not be null
            HianalyticsHelper.getInstance().getReportExecutor()
                .submit(new ReportTask(startTime, context, results, jsonResults));
        }
    }

    /**
     * Build the Hi Analytics key-value.
     *
     * @param resp grs response.
     * @return Hi Analytics key-value.
     */
    private static LinkedHashMap<String, String> buildReportMap(GrsResponse resp) {
        // Keys go into a LinkedHashMapPack, so getAll() returns them in insertion order.
        LinkedHashMapPack reportMap = new LinkedHashMapPack();
        Exception ex = resp.getException();
        String descKey = H1e40f260._se_v1("").intern();
        String codeKey = H1e40f260._se_v1("").intern();
        // A response carrying an exception reports a code derived from that exception, its simple
        // class name and a masked message. Otherwise the HTTP status and the response's error code
        // fill the same two keys.
        if (ex != null) {
            reportMap.put(codeKey, ExceptionCode.getErrorCodeFromException(ex));
            reportMap.put(descKey, ex.getClass().getSimpleName());
            // The exception message passes through HashUtils.maskMatchedChars before it is stored.
            String message = HashUtils.maskMatchedChars(ex.getMessage());
            reportMap.put(H1e40f260._se_v1("").intern(), message);
        } else {
            reportMap.put(codeKey, resp.getStatusCode());
            reportMap.put(descKey, resp.getErrorCode());
        }
        String locationValue = H1e40f260._se_v1("").intern();
        // Only the host part of the request URL is reported; a location that cannot be parsed is
        // logged and its entry left out.
        try {
            reportMap.put(locationValue, new URL(resp.getLocation()).getHost());
        } catch (MalformedURLException e) {
            Logger.w(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), e);
        }
        // These are the wall-clock start and end times the request classes stored through
        // setMaxAge and setTtl.
        long maxAge = resp.getMaxAge();
        reportMap.put(H1e40f260._se_v1("").intern(), maxAge);
        long longValue = resp.getTtl();
        reportMap.put(H1e40f260._se_v1("").intern(), longValue);
        // The response timestamp is added last.
        reportMap.put("", resp.getTimestamp());
        return reportMap.getAll();
    }
}
