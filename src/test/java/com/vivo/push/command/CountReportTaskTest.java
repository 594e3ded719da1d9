/*
 * Checks that CountReportTask stores a counter sent by the server in the PushStateHelper
 * preferences. A CounterMessage is read from a ClientRequest bundle holding 7, the task runs on
 * the test thread, and the stored int is read back with -1 as the default for a missing value.
 */
package com.vivo.push.command;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.vivo.push.ClientRequest;
import com.vivo.push.PushManager2;
import com.vivo.push.message.CounterMessage;
import com.vivo.push.util.PushStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountReportTaskTest {

    @Test
    public void serverCountersAreStored() {
        Application app = RuntimeEnvironment.getApplication();
        // This task gets no context field, unlike the handlers in the other tests, so initialising
        // PushManager2 with the application is its only setup.
        PushManager2.getInstance().init(app);
        Bundle bundle = new Bundle();
        bundle.putInt("", 7);
        CounterMessage message = new CounterMessage();
        message.readFrom(new ClientRequest(null, null, bundle));

        new CountReportTask(message).run();

        // both counters are kept under the same hidden key
        assertEquals(7, app.getSharedPreferences(PushStateHelper.PREFS_NAME, Context.MODE_PRIVATE).getInt("", -1));
    }
}
