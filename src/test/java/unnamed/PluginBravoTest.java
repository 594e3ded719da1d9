/*
 * Registers PluginBravo with a FlutterEngine, sends a method call on its channel and expects the
 * answer to be not implemented. It then drives the project's Vibrator wrapper against
 * Robolectric's ShadowVibrator to check a one-shot vibration, a cancel, and a pattern with
 * amplitudes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class PluginBravoTest {

    @Test
    public void vibrationPluginAnswersItsChannelAndDrivesTheDeviceVibrator() {
        // In the app a later plugin takes channel "" (every channel name is hidden): this engine holds only this one.
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);
        engine.getPlugins().add(new PluginBravo());

        // The handler switches on the hash codes of its hidden method names; "" matches none.
        BinaryMessenger.Reply reply = engine.getDartExecutor().send("", new MethodCall("", null));
        assertTrue(reply.notImplemented);

        Vibrator vibrator = new Vibrator(app.getSystemService(android.os.Vibrator.class));
        ShadowVibrator shadow = shadowOf(vibrator.getVibrator());
        // A 100 ms one-shot at amplitude 255 shows up in the shadow as a 100 ms vibration.
        vibrator.vibrateOneShot(100, 255);
        assertTrue(shadow.isVibrating());
        assertEquals(100, shadow.getMilliseconds());

        vibrator.getVibrator().cancel();
        assertFalse(shadow.isVibrating());

        // Timings 0, 50, 50 with amplitudes 0, 255, 0 and repeat -1 play once, and the shadow
        // keeps the timings as its pattern.
        vibrator.vibratePatternWithAmplitudes(Arrays.asList(0, 50, 50), -1, Arrays.asList(0, 255, 0));
        assertTrue(shadow.isVibrating());
        assertArrayEquals(new long[] {0, 50, 50}, shadow.getPattern());
    }
}
