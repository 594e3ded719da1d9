/*
 * Simulates a click on a notification whose item has skip type 1 and a room parameter.
 * NotifyClickCommand runs with the app context and a RecordingCallback, and the test then waits
 * until an activity start is recorded. It expects app.host.MainActivity to be launched with the
 * item's params as extras, and the callback to receive one UPSNotificationMessage.
 */
package com.vivo.push.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.push.message.NotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.RecordingCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifyClickCommandTest {

    @Test
    public void clickOfSkipTypeOneLaunchesTheAppAndCallsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InsideNotificationItem item = new InsideNotificationItem();
        item.setSkipType(1);
        item.getParams().put("room", "42");
        NotifyClickCommand handler = new NotifyClickCommand(new NotificationCommand(app.getPackageName(), 7L, item));
        handler.context = app;
        RecordingCallback callback = new RecordingCallback();
        handler.setCallback(callback);

        handler.run();

        Intent launched = null;
        // The loop allows for a start that is not recorded by the time run returns. It sleeps 20
        // ms and drains the main looper up to 500 times, about 10 s in all. If nothing arrives,
        // launched stays null and the first assertion throws.
        for (int i = 0; i < 500 && launched == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            launched = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("app.host.MainActivity", launched.getComponent().getClassName());
        assertEquals("42", launched.getStringExtra("room"));
        assertEquals(1, callback.received.size());
        assertTrue(callback.received.get(0) instanceof UPSNotificationMessage);
    }
}
