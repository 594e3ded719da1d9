/*
 * Checks that WakeLockController holds its wake lock only while both its playing and foreground
 * flags are set. It uses a context whose getSystemService returns the PowerManager for the name
 * the controller asks for. A second test passes the plain application, from which the controller
 * gets no PowerManager, and expects one logged line and no lock. LogUtils.logger is swapped for a
 * recording sink there and restored after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WakeLockControllerTest {

    @After
    public void restoreLogger() {
        LogUtils.logger = LogUtils.LogSink.DEFAULT;
    }

    @Test
    public void wakeLockIsHeldOnlyWhilePlayingInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        PowerManager power = app.getSystemService(PowerManager.class);
        // The service name is a hidden string (""): this context answers it with the PowerManager.
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning itself keeps the controller on this wrapper even if it calls
                // getApplicationContext, rather than reaching the real application.
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? power : super.getSystemService(name);
            }
        };
        WakeLockController controller = new WakeLockController(context);

        controller.setPlaying(true);
        // Playing alone takes no lock; the foreground flag must also be set.
        assertFalse(controller.wakeLock.isHeld());
        controller.setForeground(true);
        assertTrue(controller.wakeLock.isHeld());
        controller.setPlaying(false);
        // Clearing either flag releases the lock at once.
        assertFalse(controller.wakeLock.isHeld());
    }

    @Test
    public void withoutAPowerManagerItWarnsAndTakesNoLock() {
        List<String> lines = new ArrayList<>();
        LogUtils.logger = new HttpRangeUtilTest.RecordingSink(lines);
        WakeLockController controller = new WakeLockController(RuntimeEnvironment.getApplication());

        controller.setPlaying(true);

        assertNull(controller.wakeLock);
        // With no lock to take, the playing flag is not recorded either.
        assertFalse(controller.playing);
        assertEquals(1, lines.size());
    }
}
