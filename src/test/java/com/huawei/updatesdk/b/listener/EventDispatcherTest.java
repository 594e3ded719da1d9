package com.huawei.updatesdk.b.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.huawei.updatesdk.intent.wrapper.IntentWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void listenerGetsStartedFinishedFailedOnceUntilRemoved() {
        List<Integer> events = new ArrayList<>();
        List<IntentWrapper> intents = new ArrayList<>();
        Listener listener = (event, intent) -> {
            events.add(event);
            intents.add(intent);
        };
        EventDispatcher.getDispatcher().addListener(listener);
        EventDispatcher.getDispatcher().addListener(listener);
        IntentWrapper wrapper = IntentWrapper.wrap(new Intent());

        EventDispatcher.getInstance().notifyStarted(wrapper);
        EventDispatcher.getInstance().notifyFinished(wrapper);
        EventDispatcher.getInstance().notifyFailed(wrapper);
        EventDispatcher.getDispatcher().removeListener(listener);
        EventDispatcher.getInstance().notifyFailed(wrapper);

        assertEquals(List.of(1, 0, 2), events);
        assertSame(wrapper, intents.get(0));
    }
}
