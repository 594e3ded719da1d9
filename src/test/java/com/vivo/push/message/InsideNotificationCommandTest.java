/*
 * Round-trips an InsideNotificationCommand through a ClientRequest. sent.a is called with a
 * request, and a new command then reads from that same request with readFrom. The test expects
 * type 4 and the item's title and skip type to come back.
 */
package com.vivo.push.message;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.vivo.push.ClientRequest;
import com.vivo.push.PushCommand;
import com.vivo.push.model.InsideNotificationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsideNotificationCommandTest {

    @Test
    public void commandWrittenToRequestReadsBackItsItem() {
        InsideNotificationCommand sent = new InsideNotificationCommand();
        sent.item = new InsideNotificationItem();
        sent.item.setTitle("Title");
        sent.item.setSkipType(3);
        ClientRequest request = new ClientRequest("app.host", "app.host", new Bundle());

        sent.a(request);

        InsideNotificationCommand received = new InsideNotificationCommand();
        received.readFrom(request);
        // KEY_TYPE is read from the request itself rather than from the received command, with -1
        // meaning it was never set.
        assertEquals(4, request.getInt(PushCommand.KEY_TYPE, -1));
        assertEquals("Title", received.getItem().getTitle());
        assertEquals(3, received.getItem().getSkipType());
    }
}
