/*
 * Checks that LogServiceClient holds lines logged before init and hands them, in order, to the
 * app's logger on init. It then relays the log service's own lines once the bind completes. The
 * shadow application answers a bind to LogService with the binder from a Robolectric-created
 * service. The main looper is idled so the connection callback runs.
 */
package com.igexin.b.a.log.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.igexin.push.core.LogService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogServiceClientTest {

    @Test
    public void linesAreBufferedUntilTheAppLoggerIsSetThenRelayedWithTheServiceLines() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LogService.class),
                Robolectric.setupService(LogService.class).onBind(null));
        LogServiceClient client = new LogServiceClient((byte) 0);
        List<String> lines = new ArrayList<>();

        client.log("a");
        client.log("b");
        // init passes the buffered lines on before it returns, so they already sit at indexes 0
        // and 1.
        client.init(app, lines::add);
        assertEquals("a", lines.get(0));
        assertEquals("b", lines.get(1));

        shadowOf(Looper.getMainLooper()).idle();
        // Joining all lines means the check does not depend on which entry holds the service's
        // message.
        String relayed = String.join("", lines);
        assertTrue(relayed, relayed.contains("log service bound: " + app.getPackageName()));
    }
}
