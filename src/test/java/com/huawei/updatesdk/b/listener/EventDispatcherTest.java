/*
 * Checks the listener registry behind EventDispatcher: listeners are added and removed through
 * getDispatcher(), while events are fired through getInstance(). Each delivery hands the listener
 * an event code and the wrapped intent. The first test shows that a duplicate add still yields one
 * delivery per event and that removal stops delivery. The second shows that a listener removing
 * itself during dispatch does not keep the others from the same event.
 */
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
        // Adding the same listener twice must not double deliveries; the expected list has one
        // entry per notify call.
        EventDispatcher.getDispatcher().addListener(listener);
        IntentWrapper wrapper = IntentWrapper.wrap(new Intent());

        EventDispatcher.getInstance().notifyStarted(wrapper);
        EventDispatcher.getInstance().notifyFinished(wrapper);
        EventDispatcher.getInstance().notifyFailed(wrapper);
        EventDispatcher.getDispatcher().removeListener(listener);
        EventDispatcher.getInstance().notifyFailed(wrapper);

        // Started, finished and failed arrive as 1, 0 and 2, and the failure sent after removal
        // adds nothing.
        assertEquals(List.of(1, 0, 2), events);
        assertSame(wrapper, intents.get(0));
    }

    @Test
    public void aListenerThatRemovesItselfLeavesTheOthersTheirEvent() {
        List<Integer> events = new ArrayList<>();
        Listener once = new Listener() {
            @Override
            public void onEvent(int event, IntentWrapper intent) {
                EventDispatcher.getDispatcher().removeListener(this);
            }
        };
        Listener other = (event, intent) -> events.add(event);
        EventDispatcher.getDispatcher().addListener(once);
        EventDispatcher.getDispatcher().addListener(other);

        EventDispatcher.getInstance().notifyStarted(IntentWrapper.wrap(new Intent()));
        // Removing the remaining listener leaves the shared dispatcher empty for other tests.
        EventDispatcher.getDispatcher().removeListener(other);

        assertEquals(List.of(1), events);
    }
}
