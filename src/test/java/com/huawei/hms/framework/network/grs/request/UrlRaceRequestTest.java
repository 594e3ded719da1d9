/*
 * Checks how UrlRaceRequest.onResponse records answers in a GrsCache and in ResponseCache. For one
 * query, the first answer is a 200 with max-age 60, and its expire time is saved under the query
 * key plus GrsCache.TIME_SUFFIX. A 503 that arrives after it leaves no ResponseCache entry. For a
 * second query whose only answer is a 503, ResponseCache holds a valid entry under that query's
 * key.
 */
package com.huawei.hms.framework.network.grs.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsCache;
import com.huawei.hms.framework.network.grs.report.ReportBuilder;
import com.huawei.hms.framework.network.grs.util.ResponseCache;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlRaceRequestTest {

    /**
     * Builds an answer with one header value; the tests vary only the status and that value.
     */
    private static GrsResponse answer(int status, String header) {
        // header names are hidden strings, "" at run time
        return new GrsResponse(status, Collections.singletonMap("", Collections.singletonList(header)),
            new byte[0], 1);
    }

    private static GrsBaseInfo info(String country) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(country);
        return info;
    }

    @Test
    public void firstGoodAnswerIsKeptAndWinsWhileA503BlocksTheQueryForItsAge() {
        Context context = RuntimeEnvironment.getApplication();
        GrsCache cache = new GrsCache(context);

        GrsBaseInfo answered = info("FR");
        UrlRaceRequest race = new UrlRaceRequest(new ReportBuilder(answered, context), cache);
        GrsResponse ok = answer(200, "max-age=60");
        race.onResponse(ok);
        race.onResponse(answer(503, "120"));
        String answeredKey = answered.getGrsParasKey(false, true, context);
        // The stored time equals the ok answer's own expire time, so the later 503 did not replace
        // it.
        assertEquals(ok.getExpireTime(), cache.getAnswers().getString(answeredKey + GrsCache.TIME_SUFFIX, null));
        // No blocking entry for FR: once a good answer is in, a later 503 does not block the
        // query.
        assertNull(ResponseCache.get(answeredKey));

        GrsBaseInfo unavailable = info("IT");
        new UrlRaceRequest(new ReportBuilder(unavailable, context), cache).onResponse(answer(503, "120"));
        // A 503 that is the first and only answer does block: its entry is valid right after it is
        // stored, within its 120 s age.
        assertTrue(ResponseCache.get(unavailable.getGrsParasKey(false, true, context)).isValid());
    }
}
