/*
 * Feeds TagAliasHandler a StringListsCommand of type 2010, read from a bundle that holds the list
 * [a, b]. The handler runs with the app context and a RecordingCallback, and the main looper is
 * drained before the test checks what the callback received.
 */
package com.vivo.push.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.push.ClientRequest;
import com.vivo.push.PushManager2;
import com.vivo.push.message.StringListsCommand;
import com.vivo.push.sdk.RecordingCallback;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagAliasHandlerTest {

    @Test
    public void resultIsSavedAndHandedToTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager2.getInstance().init(app);
        // tags and aliases share the hidden key, and both prefixes are "": every entry is an alias
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("", new ArrayList<>(Arrays.asList("a", "b")));
        StringListsCommand command = new StringListsCommand(2010);
        command.readFrom(new ClientRequest(null, null, bundle));
        TagAliasHandler handler = new TagAliasHandler(command);
        handler.context = app;
        RecordingCallback callback = new RecordingCallback();
        handler.setCallback(callback);

        handler.run();
        // Work that run posted to the main looper executes here, so the callback is read only
        // after it has run.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one entry is expected, the list [a, b]. RecordingCallback keeps only the
        // succeeded list, so result codes, failed entries and request ids go unchecked.
        assertEquals(Arrays.asList(Arrays.asList("a", "b")), callback.received);
    }
}
