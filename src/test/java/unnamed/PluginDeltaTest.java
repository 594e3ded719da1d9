/*
 * Boots MainActivity under Robolectric, takes the PluginDelta instance from the engine's plugin
 * registry, and follows its handler through the activity's lifetime. While the activity lives, the
 * handler points at that activity and answers a method call on the messenger. The reply is neither
 * not-implemented nor carrying a result. After the activity is destroyed, the handler field is
 * cleared and the same send gets no reply.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.host.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PluginDeltaTest {

    @Test
    public void videoHandlerAnswersItsChannelWhileTheActivityLives() {
        // setup() drives create, start and resume, so the engine and its plugins are attached
        // before the registry lookup below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor();
        PluginDelta plugin = (PluginDelta) activity.getFlutterEngine().getPlugins().get(PluginDelta.class);
        assertSame(activity, plugin.handler.activity);

        // The video handler registers on activity attach, after every engine attach, so it owns
        // channel ""; under the hidden names every call takes its first branch, the player's initialize.
        BinaryMessenger.Reply reply = messenger.send("", new MethodCall("", null));
        assertTrue(reply.answered);
        assertFalse(reply.notImplemented);
        assertNull(reply.result);

        controller.destroy();
        assertNull(plugin.handler);
        // With the handler cleared, send returns null instead of a reply object.
        assertNull(messenger.send("", new MethodCall("", null)));
    }
}
