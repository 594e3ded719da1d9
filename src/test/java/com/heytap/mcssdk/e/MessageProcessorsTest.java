/*
 * Feeds push messages to this package's a and b under Robolectric and checks what reaches the app.
 * The first test registers an ICallBackResultService on the PushService singleton, passes two
 * CommandMessage values to a and idles the main looper. It then compares the recorded callback
 * lines in order. The second test posts a real notification and sends b one data message and one
 * revoke message through a ContextWrapper that maps an empty service name onto the notification
 * service. It then checks the listener, the active notifications and the statistics log.
 */
package com.heytap.mcssdk.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.heytap.mcssdk.PushService;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageProcessorsTest {

    @Test
    public void commandResultsReachTheAppCallback() {
        List<String> calls = new ArrayList<>();
        // Each callback writes a distinct line, so the final list shows which callbacks fired,
        // with their codes, and in what order.
        PushService.getInstance().setPushCallback(new ICallBackResultService() {
            public void onRegister(int code, String id) { calls.add("register " + code + " " + id); }
            public void onUnRegister(int code) { calls.add("unregister " + code); }
            public void onSetPushTime(int code, String time) { calls.add("time " + code); }
            public void onGetPushStatus(int code, int status) { calls.add("push status " + code + " " + status); }
            public void onGetNotificationStatus(int code, int status) { calls.add("notification status " + code); }
            public void onError(int code, String message) { calls.add("error " + code); }
        });
        Application app = RuntimeEnvironment.getApplication();

        // Command types 12289 and 12306, both with code 0, are expected to come back as onRegister
        // with "rid" and as onGetPushStatus with status 1, matching the content "1".
        new a().a(app, new com.heytap.mcssdk.c.CommandMessage(12289, 0, "rid"), null);
        new a().a(app, new com.heytap.mcssdk.c.CommandMessage(12306, 0, "1"), null);
        // Idling the main looper runs the work posted there before the list is compared.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("register 0 rid", "push status 0 1"), calls);
    }

    @Test
    public void dataMessagesGoToTheAppAndRevokeCancelsTheNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the service name is hidden (""): a context that answers it
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Non-empty names pass through unchanged; only the empty name is redirected to the
                // notification service.
                return super.getSystemService(name.isEmpty() ? Context.NOTIFICATION_SERVICE : name);
            }
        };
        // A channel must exist before notify on API 26 and later; notification ID 7 is the one the
        // revoke message names below.
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(7, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.stat_notify_chat).build());
        List<DataMessage> received = new ArrayList<>();
        DataMessage message = new DataMessage();
        // With command 2 the message is expected to reach the listener as the same object.
        message.setMsgCommand(2);

        new b().a(context, message, (c, m) -> received.add(m));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(message), received);

        DataMessage revoke = new DataMessage();
        // Command 1 with notify ID 7 is expected to cancel the notification posted above instead
        // of reaching the listener, and to log one statistics event that carries the event ID.
        revoke.setMsgCommand(1);
        revoke.setNotifyID(7);
        revoke.setEventId("revoke");
        new b().a(context, revoke, (c, m) -> received.add(m));
        shadowOf(Looper.getMainLooper()).idle();

        // Still one entry: the revoke message was not passed on to the listener.
        assertEquals(1, received.size());
        assertEquals(0, manager.getActiveNotifications().length);
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag(StatisticUtils.TAG);
        assertEquals(1, events.size());
        assertTrue(events.get(0).msg.contains("revoke"));
    }
}
