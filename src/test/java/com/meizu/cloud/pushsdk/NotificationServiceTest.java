package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.base.LogManager;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// Every action and extra key is a hidden string (""): each intent matches the handlers in flag order,
// and the first whose switch lets it take the intent handles it. The service is the app's callback.
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // PushComponents is a singleton: build it on this test's application
        Field instance = PushComponents.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LogManager.getInstance().setDebugEnabled(true);
    }

    // Starts the service as the host does and waits for the app's callback to log a line that starts so
    private void startAndSee(Intent intent, String line) throws InterruptedException {
        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 5000;
        while (ShadowLog.getLogsForTag("NotificationService").stream().noneMatch(l -> l.msg.startsWith(line))
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(line, ShadowLog.getLogsForTag("NotificationService").stream().anyMatch(l -> l.msg.startsWith(line)));
    }

    @Test
    public void aThroughMessageReachesTheAppAndLeavesThePushId() throws Exception {
        startAndSee(new Intent("").putExtra("", "payload-1"), "message intent");

        assertEquals("", PackageUtils.getPushId(app, "app.host"));
    }

    @Test
    public void withItsMessageSwitchesOffTheIntentReachesRegistration() throws Exception {
        // the target package is read under the hidden key too, so it is the pushed id
        PackageUtils.setSwitchNotificationMessage(app, "push-9", false);
        PackageUtils.setSwitchThroughMessage(app, "push-9", false);

        startAndSee(new Intent("").putExtra("", "push-9"), "register push-9");

        assertEquals("push-9", PackageUtils.getPushId(app, "app.host"));
    }
}
