/*
 * Checks that AlarmScheduler sets an alarm through AlarmManager and that firing it runs the task
 * once through a receiver that then stops listening. The wrapping context returns itself as the
 * application context and hands the alarm lookup the real AlarmManager, so the shadow records the
 * alarm and the test can fire it. An AtomicInteger counts task runs across both broadcasts.
 */
package com.meizu.cloud.pushsdk.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    @Test
    public void alarmRunsTheTaskOnceThroughItsReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        // The service name is a hidden string (""): this context answers it with the alarm service
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning the wrapper keeps the overridden lookup in use when the scheduler asks
                // for the application context.
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? alarmManager : super.getSystemService(name);
            }
        };
        AtomicInteger runs = new AtomicInteger();
        AlarmScheduler scheduler = new AlarmScheduler(context, runs::incrementAndGet, 5000);

        // start() returns true once the alarm is set.
        assertTrue(scheduler.start());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // Sending the alarm's PendingIntent stands for the alarm going off; idling the main looper
        // then delivers the broadcast to the receiver.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, runs.get());

        // the receiver unregistered itself: a second broadcast does not run the task again
        app.sendBroadcast(new Intent(""));
        ShadowLooper.idleMainLooper();
        assertEquals(1, runs.get());
    }
}
