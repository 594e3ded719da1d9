/*
 * Checks that an InsideNotificationItem passes through toJson, fromJson and then toUpsMessage in
 * NotificationConverter. The resulting UPSNotificationMessage must keep the item's skip type, skip
 * content and params.
 */
package com.vivo.push.util;

import static org.junit.Assert.assertEquals;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationConverterTest {

    @Test
    public void itemThroughJsonBecomesTheAppMessage() {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setSkipType(2);
        item.setSkipContent("https://example.org/a");
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        item.setParams(params);

        UPSNotificationMessage message = NotificationConverter.toUpsMessage(
                NotificationConverter.fromJson(NotificationConverter.toJson(item)));

        assertEquals(2, message.getSkipType());
        assertEquals("https://example.org/a", message.getSkipContent());
        // Map equality compares entries, so the params only need to hold k mapped to v and need
        // not be the same object.
        assertEquals(params, message.getParams());
    }
}
