/*
 * Checks that GrsReporter.report turns a list of GRS responses into one analytics event, and puts
 * the other responses in the JSONArray passed in. One response failed with an IOException and one
 * succeeded with status 200. The report runs on HianalyticsHelper's report executor, so the test
 * waits on that executor before counting log lines.
 */
package com.huawei.hms.framework.network.grs.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GrsReporterTest {

    @Test
    public void eachQueryIsOneEventWithTheOtherAnswersInItsArray() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GrsResponse failed = new GrsResponse(new IOException("refused"), 3);
        failed.setLocation("https://127.0.0.1:1/grs");
        GrsResponse ok = new GrsResponse(200,
            Collections.singletonMap("", Collections.singletonList("max-age=60")), new byte[0], 4);
        ok.setLocation("https://127.0.0.1:2/grs");
        ArrayList<GrsResponse> results = new ArrayList<>();
        results.add(failed);
        results.add(ok);
        JSONArray others = new JSONArray();

        GrsReporter.report(results, 7, others, context);
        // An empty task is submitted and awaited, so the report submitted earlier to the same
        // executor has had its turn before the log is counted.
        HianalyticsHelper.getInstance().getReportExecutor().submit(() -> { }).get();

        // One event is logged under HianalyticsHelper.TAG for the whole list of two responses.
        assertEquals(1, ShadowLog.getLogsForTag(HianalyticsHelper.TAG).size());
        // the ok answer is the event itself; the failed one goes to the array
        assertEquals(1, others.length());
    }
}
