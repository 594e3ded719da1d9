package app.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppInfoPlugin;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersPluginsThatAnswerCallsAndDestroyDetachesThem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(activity.getPackageManager()).setInstallSourceInfo("app.host", "installer.app", "installer.app");
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor();
        AppInfoPlugin plugin = (AppInfoPlugin) activity.getFlutterEngine().getPlugins().get(AppInfoPlugin.class);

        // Every channel name is a hidden string (""), so a later plugin may own channel "": ask the
        // registered AppInfoPlugin itself. Its method and map keys are hidden too, so the map keeps
        // one entry: the last value put, the installer.
        BinaryMessenger.Reply reply = new BinaryMessenger.Reply();
        plugin.onMethodCall(new MethodCall("", null), reply);

        Map<?, ?> info = (Map<?, ?>) reply.result;
        assertEquals(1, info.size());
        assertEquals("installer.app", info.get(""));

        controller.destroy();
        assertNull(plugin.channel);
        assertNull(messenger.send("", new MethodCall("", null)));
    }
}
