/*
 * Posts two notifications, one by id alone and one by tag and id, then checks that
 * PushManager.clearNotification removes both.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void clearNotificationRemovesAllOfTheAppsNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        manager.notify(7, notification);
        // The tagged notification shows that clearing also covers notifications posted under a
        // tag.
        manager.notify("offer", 8, notification);

        PushManager.clearNotification(app);

        // Clearing may finish on another thread, so the test polls up to 100 times at 50 ms, about
        // 5 seconds, until none remain.
        for (int i = 0; i < 100 && manager.getActiveNotifications().length > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, manager.getActiveNotifications().length);
    }
}
