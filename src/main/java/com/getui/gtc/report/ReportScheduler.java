/*
 * Holds one shared instance of each report task and queues them once; sanitize cleans the field
 * values for both tasks.
 */
package com.getui.gtc.report;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReportScheduler {
    private static List<ScheduledTask> tasks = new ArrayList<>();
    private static AtomicBoolean started = new AtomicBoolean(false);

    static {
        tasks.add(new UsageTask());
        tasks.add(new AppInfoTask());
    }

    public static String sanitize(String str) {
        // Null or empty input becomes an empty string; otherwise every occurrence of one fixed
        // substring is replaced.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String target = H1e40f260._se_v1("").intern();
        if (str.contains(target)) {
            str = str.replace(target, H1e40f260._se_v1("").intern());
        }
        return str;
    }

    public static void startSchedules() {
        // getAndSet lets only the first call, even among concurrent callers, queue the tasks;
        // later calls do nothing.
        if (!started.getAndSet(true)) {
            for (ScheduledTask task : tasks) {
                ScheduleQueue.getInstance().addSchedule(task, 10000L);
            }
        }
    }
}
