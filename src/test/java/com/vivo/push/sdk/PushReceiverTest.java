/*
 * Sends an InsideNotificationCommand to PushReceiver as an ordinary broadcast and waits until a
 * notification titled Delivered is active. The intent carries PushReceiver.ACTION and the app's
 * own package before command.a(intent) is called on it.
 */
package com.vivo.push.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vivo.push.message.InsideNotificationCommand;
import com.vivo.push.model.InsideNotificationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void deliveredNotificationCommandIsPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InsideNotificationCommand command = new InsideNotificationCommand();
        command.item = new InsideNotificationItem();
        command.item.setTitle("Delivered");
        // setPackage limits the broadcast to this app, so only its own receivers can get it.
        Intent intent = new Intent(PushReceiver.ACTION).setPackage(app.getPackageName());
        command.a(intent);

        app.sendBroadcast(intent);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The loop allows the notification to be posted after sendBroadcast returns. It drains the
        // main looper and sleeps 10 ms up to 500 times, about 5 s, until one notification is
        // active.
        for (int i = 0; i < 500 && manager.getActiveNotifications().length == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, manager.getActiveNotifications().length);
        // The title is read from the posted notification through its shadow, so it has to match
        // the item's title.
        assertEquals("Delivered", shadowOf(manager.getActiveNotifications()[0].getNotification()).getContentTitle());
    }
}
