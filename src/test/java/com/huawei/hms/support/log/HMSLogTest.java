/*
 * Checks that HMSLog sends each line both to Android's log under the caller's tag and down
 * HmsLogger's printer chain as a formatted record. The test puts a recording LogDelegate as the
 * next link after the LogPrinter and clears ShadowLog. It then logs an info line and a warning
 * line, and checks the plain log entries and the header of the first record.
 */
package com.huawei.hms.support.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.huawei.hms.base.log.HmsLogger;
import com.huawei.hms.base.log.LogDelegate;
import com.huawei.hms.base.log.LogPrinter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HMSLogTest {

    @Test
    public void lineGoesThroughTheDelegateChainWithItsHeader() {
        final List<String> records = new ArrayList<>();
        ((LogPrinter) HmsLogger.printer).next = new LogDelegate() {
            @Override
            public void init(Context context, String tag) {
            }

            @Override
            public void println(String record, int level, String tag, String message) {
                records.add(record);
            }
        };
        // Clearing first drops lines logged earlier in the run, so the count of 2 covers only the
        // two calls below.
        ShadowLog.clear();

        HMSLog.i("Upd", "checking");
        HMSLog.w("Upd", "disk low");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Upd");
        assertEquals(2, logs.size());
        assertEquals("checking", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        // header: [time level/domain/tag pid:tid file:line], then the message
        String record = records.get(0);
        assertTrue(record, record.startsWith("[") && record.contains("] checking"));
        // The field after the tag reads null in this run, followed by the pid and the calling
        // thread's id.
        assertTrue(record, record.contains("/Upd/null " + Process.myPid() + ":" + Thread.currentThread().getId() + " "));
    }
}
