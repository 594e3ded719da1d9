/*
 * Stand-in for the analytics SDK's report helper, which is not rebuilt: reporting is on, events are
 * sent from one background thread and written to the log instead of being uploaded.
 */
package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HianalyticsHelper {

    public static final String TAG = "HianalyticsHelper";

    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    private final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public boolean isEnableReportNoSeed(Context context) {
        return context != null;
    }

    public ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    public void onEvent(LinkedHashMap<String, String> data, String eventId) {
        Log.i(TAG, "event " + eventId + ": " + data);
    }
}
