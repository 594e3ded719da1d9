package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the analytics SDK's report helper, which is not rebuilt: reporting is on, events are
 * sent from one background thread and recorded here instead of being uploaded.
 */
public class HianalyticsHelper {

    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    private final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();

    private final List<LinkedHashMap<String, String>> events = new ArrayList<>();

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public boolean isEnableReportNoSeed(Context context) {
        return context != null;
    }

    public ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    public synchronized void onEvent(LinkedHashMap<String, String> data, String eventId) {
        events.add(new LinkedHashMap<>(data));
    }

    /** The events recorded so far. */
    public synchronized List<LinkedHashMap<String, String>> getEvents() {
        return new ArrayList<>(events);
    }
}
