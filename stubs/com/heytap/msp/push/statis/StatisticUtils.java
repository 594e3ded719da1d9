/*
 * Stand-in for the statistics report of the OPPO push service, which is not rebuilt here: it writes each
 * event it is handed (event id and the messages' task ids) to the log.
 */
package com.heytap.msp.push.statis;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.Map;

public class StatisticUtils {
    public static final String TAG = "StatisticUtils";

    public static void statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        for (Map.Entry<String, List<DataMessage>> event : events.entrySet()) {
            for (DataMessage message : event.getValue()) {
                Log.i(TAG, context.getPackageName() + ": " + event.getKey() + " " + message.getTaskID());
            }
        }
    }
}
