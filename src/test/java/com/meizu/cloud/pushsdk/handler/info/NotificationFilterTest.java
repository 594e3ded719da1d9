package com.meizu.cloud.pushsdk.handler.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.util.TokenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationFilterTest {

    // The filter's keys are hidden strings (""), so one value serves as expiry (2033), task id,
    // title and content part, and type (no keyword check).
    private static final String TOKEN = "{\"push-1\":{\"\":\"2000000000\"}}";

    private static MessageV3 message(String taskId) {
        return MessageV3.parse("app.host", "app.host", "0", "push-1", taskId, "seq",
                "{\"title\":\"t 2000000000\",\"content\":\"2000000000 c\"}", false, 0L);
    }

    @Test
    public void tokenFilterMatchesItsMessage() {
        String filter = TokenUtils.parseToken(TOKEN, "push-1");

        assertTrue(NotificationFilter.matchesFilter(filter, message("2000000000")));
    }

    @Test
    public void tokenFilterRejectsOtherTaskAndOtherPushId() {
        assertFalse(NotificationFilter.matchesFilter(TokenUtils.parseToken(TOKEN, "push-1"), message("42")));
        assertFalse(NotificationFilter.matchesFilter(TokenUtils.parseToken(TOKEN, "push-2"), message("2000000000")));
    }

    @Test
    public void pushInfoQueryIsUrlEncoded() {
        // All four keys are hidden strings (""): the last value put, the sign, is the one kept.
        String query = PushInfo.builder().setPushId("task-1").setSign("a b&c").build().toQueryString();

        assertEquals("=a+b%26c", query);
    }
}
