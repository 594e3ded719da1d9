package app.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersPluginsThatAnswerCalls() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).setInstallSourceInfo("app.host", "installer.app", "installer.app");
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor();

        // AppInfoPlugin's channel, method and map keys are hidden strings (""),
        // so the map keeps one entry: the last value put, the installer.
        BinaryMessenger.Reply reply = messenger.send("", new MethodCall("", null));

        Map<?, ?> info = (Map<?, ?>) reply.result;
        assertEquals(1, info.size());
        assertEquals("installer.app", info.get(""));
    }
}
