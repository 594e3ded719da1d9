/*
 * Shows a parsed message through DefaultNotification, which is built with a
 * PushNotificationBuilder, and then inspects the posted notification through Robolectric's
 * NotificationManager shadow. The test checks the title and text extras, the small icon taken from
 * the host app's resources, and a content intent aimed at NotificationService.
 */
package com.meizu.cloud.pushsdk.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.handler.MessageV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StyledNotificationTest {

    @Test
    public void showPostsTheMessageTitleAndContent() {
        Application context = RuntimeEnvironment.getApplication();
        // notifyId 7 in the payload becomes the id used at the lookup below.
        MessageV3 m = MessageV3.parse("app.host", "app.host", "0", "push-1", "task-1", "seq-1",
                "{\"title\":\"Sale\",\"content\":\"Half price\",\"notifyId\":7}", false, 0L);

        new DefaultNotification(context, new PushNotificationBuilder(context)).show(m);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for one show call.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.host.R.drawable.mz_push_notification_small_icon, notification.getSmallIcon().getResId());
        // The content intent is a PendingIntent; its saved intent names NotificationService, so a
        // tap on the notification is routed to that service.
        assertEquals(NotificationService.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
