/*
 * Checks BackoffDelayProvider's reconnect delays. With no pause, no silent window and
 * reconnectDelay at 0, five calls step through 1, 151, 301, 801 and 1301 ms. A higher
 * reconnectDelay lifts the next delays up to the 1200000 ms cap. With push turned off, the
 * provider waits the cap and leaves reconnectDelay at 0.
 */
package com.igexin.push.core;

import static org.junit.Assert.assertEquals;

import com.igexin.push.strategy.BackoffDelayProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackoffTest {

    @Test
    public void reconnectDelaysGrowInStepsToTheCapAndWaitTheLongestWhileConnectingIsNotAllowed() {
        PushConfig.context = RuntimeEnvironment.getApplication();
        PushConfig.serviceEnabled = true;
        PushConfig.pushEnabled = true;
        PushConfig.pauseUntil = 0;
        PushConfig.silentStart = PushConfig.silentEnd = 0;
        PushConfig.reconnectDelay = 0;
        BackoffDelayProvider provider = new BackoffDelayProvider();

        long[] expected = {1, 151, 301, 801, 1301};
        for (long delay : expected) {
            assertEquals(delay, provider.getDelay());
        }
        PushConfig.reconnectDelay = 29000;
        assertEquals(30500, provider.getDelay());
        assertEquals(150500, provider.getDelay());
        PushConfig.reconnectDelay = 1150000;
        assertEquals(1200000, provider.getDelay());
        assertEquals(1200000, provider.getDelay());

        // pushEnabled is set back to true afterwards, because PushConfig is static and later tests
        // rely on it.
        PushConfig.reconnectDelay = 0;
        PushConfig.pushEnabled = false;
        assertEquals(1200000, provider.getDelay());
        assertEquals(0, PushConfig.reconnectDelay);
        PushConfig.pushEnabled = true;
    }
}
