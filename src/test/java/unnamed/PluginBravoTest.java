package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.host.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class PluginBravoTest {

    @Test
    public void vibrationPluginAnswersItsChannelAndDrivesTheDeviceVibrator() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PluginBravo plugin = (PluginBravo) activity.getFlutterEngine().getPlugins().get(PluginBravo.class);

        // The handler switches on the hash codes of its hidden method names; "" matches none.
        BinaryMessenger.Reply reply = new BinaryMessenger.Reply();
        plugin.handler.onMethodCall(new MethodCall("", null), reply);
        assertTrue(reply.notImplemented);

        Vibrator vibrator = plugin.handler.vibrator;
        ShadowVibrator shadow = shadowOf(vibrator.getVibrator());
        vibrator.vibrateOneShot(100, 255);
        assertTrue(shadow.isVibrating());
        assertEquals(100, shadow.getMilliseconds());

        vibrator.getVibrator().cancel();
        assertFalse(shadow.isVibrating());

        vibrator.vibratePatternWithAmplitudes(Arrays.asList(0, 50, 50), -1, Arrays.asList(0, 255, 0));
        assertTrue(shadow.isVibrating());
        assertArrayEquals(new long[] {0, 50, 50}, shadow.getPattern());
    }
}
