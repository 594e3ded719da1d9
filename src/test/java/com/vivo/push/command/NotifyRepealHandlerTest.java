/*
 * Checks that NotifyRepealHandler cancels only the notification whose id it is given. Two
 * notifications are posted through NotifyAdapterUtil with ids 42 and 43, and a LongIdCommand is
 * read from a bundle holding 42. After the handler runs, only 43 should remain active.
 */
package com.vivo.push.command;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.vivo.push.ClientRequest;
import com.vivo.push.message.LongIdCommand;
import com.vivo.push.util.NotifyAdapterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifyRepealHandlerTest {

    @Test
    public void withdrawalRemovesThePostedNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotifyAdapterUtil.notify(app, 42L, new Notification.Builder(app, "c").build());
        // A second notification is posted so the test shows that only the named id is removed, not
        // every notification.
        NotifyAdapterUtil.notify(app, 43L, new Notification.Builder(app, "c").build());
        Bundle bundle = new Bundle();
        bundle.putLong("", 42L);
        LongIdCommand command = new LongIdCommand();
        command.readFrom(new ClientRequest(null, null, bundle));
        NotifyRepealHandler handler = new NotifyRepealHandler(command);
        handler.context = app;

        handler.run();

        assertEquals(1, manager.getActiveNotifications().length);
        // getId returns an int while notify took a long, so this also expects 43L to appear as
        // notification id 43.
        assertEquals(43, manager.getActiveNotifications()[0].getId());
    }
}
