/*
 * Stand-in for the Mi push service's client-report channel, which takes the app's report records to the
 * report server (neither is rebuilt here): it writes each record it is handed to the log.
 */
package com.xiaomi.push.service;

import android.content.Context;
import android.util.Log;

import java.util.List;

public final class ReportChannel {
    public static final String TAG = "ReportChannel";

    public static void send(Context context, List<String> records) {
        for (String record : records) {
            Log.i(TAG, context.getPackageName() + ": " + record);
        }
    }
}
