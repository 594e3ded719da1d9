/*
 * Checks how GrsResponse reads its status and its single header value. A 200 with max-age gets an
 * expire time in milliseconds from now, and an out-of-range age falls back to a day. A 503 is
 * flagged unavailable, with a cache time taken from the header's seconds.
 */
package com.huawei.hms.framework.network.grs.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrsResponseTest {

    // header names are hidden strings, "" at run time
    private static Map<String, List<String>> header(String value) {
        return Collections.singletonMap("", Collections.singletonList(value));
    }

    @Test
    public void okAnswerExpiresAfterItsMaxAgeAndUnavailableAnswerIsCachedForItsAge() {
        long before = System.currentTimeMillis();
        GrsResponse ok = new GrsResponse(200, header("max-age=600"), new byte[0], 5);
        long expireTime = Long.parseLong(ok.getExpireTime());
        assertTrue(ok.isOk());
        // max-age=600 means 600 s, so the expire time lies between 600000 ms after the time read
        // before construction and 600000 ms after now.
        assertTrue(expireTime >= before + 600000 && expireTime <= System.currentTimeMillis() + 600000);

        // an age out of range falls back to one day
        GrsResponse tooOld = new GrsResponse(200, header("max-age=9999999"), new byte[0], 5);
        // 86400000 ms is one day; only the lower bound is checked.
        assertTrue(Long.parseLong(tooOld.getExpireTime()) >= before + 86400000L);

        GrsResponse unavailable = new GrsResponse(503, header("120"), new byte[0], 5);
        assertTrue(unavailable.isServiceUnavailable());
        assertFalse(unavailable.isOk());
        // The header value 120 is read as seconds: 120 × 1000 = 120000 ms; the unavailable answer
        // has result code 2.
        assertEquals(120000, unavailable.getCacheTime());
        assertEquals(2, unavailable.getResultCode());
    }
}
