/*
 * Runs p on an UnvarnishedCommand whose message is built from the JSON {"message":"hi"}, using the
 * app context and a RecordingCallback. After the main looper is drained, exactly one
 * UnvarnishedMessage with text hi is expected.
 */
package com.vivo.push.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.push.PushManager2;
import com.vivo.push.message.UnvarnishedCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.RecordingCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class pTest {

    @Test
    public void passThroughMessageReachesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // PushManager2 is initialised with the application before the handler runs, as in the
        // other callback tests.
        PushManager2.getInstance().init(app);
        UnvarnishedCommand command = new UnvarnishedCommand();
        command.message = new UnvarnishedMessage("{\"message\":\"hi\"}");
        p handler = new p(command);
        handler.context = app;
        RecordingCallback callback = new RecordingCallback();
        handler.setCallback(callback);

        handler.run();
        // Work posted to the main looper by run executes here, before the assertions read the
        // callback's list.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, callback.received.size());
        assertEquals("hi", ((UnvarnishedMessage) callback.received.get(0)).getMessage());
    }
}
