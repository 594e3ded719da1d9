/*
 * Checks the forwarding call with Robolectric. A receiver answering PushReceiver.ACTION is
 * registered in package target.app, and a.a is called with a StringCommand and that package name.
 * The test then reads the first started service intent and checks its target package, its command
 * type 2008 and its KEY_PKG extra.
 */
package com.vivo.push.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.push.PushCommand;
import com.vivo.push.message.StringCommand;
import com.vivo.push.sdk.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class aTest {

    @Test
    public void commandIsForwardedToTheTargetAppsPushClient() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName client = new ComponentName("target.app", "target.app.PushReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(client);
        // The receiver entry alone declares no filter, so this gives it one for
        // PushReceiver.ACTION, which lets queries for that action find it in target.app.
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(client, new IntentFilter(PushReceiver.ACTION));

        a.a(app, new StringCommand("name"), "target.app");

        // getNextStartedService takes the oldest recorded start. If no service was started it
        // returns null, and the next line fails with a NullPointerException.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("target.app", started.getPackage());
        assertEquals(2008, started.getIntExtra(PushCommand.KEY_TYPE, -1));
        assertEquals("app.host", started.getStringExtra(PushCommand.KEY_PKG));
    }
}
