/*
 * Tests SdkLoader2.sendParams. With a push interface set, the five strings go to loadSdk in a
 * Bundle and the callback reports true. A loader without a push interface reports false through
 * the same callback.
 */
package com.getui.gtc.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.igexin.push.GtPushInterface;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkLoader2Test {

    @Test
    public void paramsGoToThePushInterfaceAndWithoutOneTheLoadFails() throws Exception {
        GtcProvider.setContext(RuntimeEnvironment.getApplication());
        // Capacity two holds one result per run; poll with a timeout waits for each result instead
        // of assuming it arrives before sendParams returns.
        final BlockingQueue<Boolean> results = new ArrayBlockingQueue<>(2);
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onLoadResult(boolean loaded) {
                results.add(loaded);
            }
        };
        final AtomicReference<Bundle> seen = new AtomicReference<>();
        SdkLoader2 loader = new SdkLoader2(callback);
        // Stub push interface that records the Bundle it receives and reports success.
        loader.pushInterface = new GtPushInterface() {
            @Override
            public boolean loadSdk(Bundle params) {
                seen.set(params);
                return true;
            }
        };
        loader.sendParams("true", "unique", "channel", "operator", "sdks");
        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        // the five keys are hidden (""): the bundle keeps the last value under the one key
        assertEquals("sdks", seen.get().getString(H1e40f260._se_v1("").intern()));

        // nothing loads the remote SDK, so a loader has no push interface
        new SdkLoader2(callback).sendParams("true", "unique", "channel", "operator", "sdks");
        // This poll takes the second loader's result, because the first result was already removed
        // above.
        Boolean result = results.poll(5, TimeUnit.SECONDS);
        assertFalse(result);
        // Each sendParams queued exactly one result, so nothing is left over.
        assertTrue(results.isEmpty());
    }
}
