/*
 * Robolectric tests of GtcManager2. The first checks that the client id equals the device id fixed
 * in setUp, both as getClientId's return value and in the callback. The second checks that
 * removing entry 7 rewrites the stored plugins config so only entry 8 remains, with a config
 * listener signalling the save.
 */
package com.getui.gtc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.dyc.api.ConfigListener;
import com.getui.gtc.dyc.api.DycFacade;
import com.getui.gtc.entity.TaskConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GtcManager2Test {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        GtcProvider.setContext(context); // ClientIdManager's statics read it when the class loads
        // a known device id: the stored-id readers cannot run under the hidden names (DbCache asks for the
        // database path of "", which throws before the preferences are read), nor can an id be generated
        ClientIdManager.deviceId = "dev-1";
        // Attaches GtcProvider under this authority only after the context and device id are set,
        // so both are in place when the provider starts.
        Robolectric.setupContentProvider(GtcProvider.class, "app.host.gtc.provider");
    }

    @Test
    public void appStartGivesTheStoredDeviceIdAsClientIdToCallbacks() throws Exception {
        // cid already holds the device id before any getClientId call is made.
        assertEquals("dev-1", ClientIdManager.cid);

        // The latch and AtomicReference let the test wait for the callback and read its value,
        // rather than assume the callback runs before getClientId returns.
        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicReference<String> heard = new AtomicReference<>();
        String now = GtcManager2.InstanceHolder.getInstance().getClientId(new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String cid) {
                heard.set(cid);
                answered.countDown();
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });

        // getClientId returns the current id at once and also reports it to the callback.
        assertEquals("dev-1", now);
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals("dev-1", heard.get());
    }

    @Test
    public void removedEntryIsDroppedFromItsStoredConfig() throws Exception {
        String key = H1e40f260._se_v1("").intern();
        Map<String, String> config = new HashMap<>();
        // Two entries, ids 7 and 8 in different categories, stored as a JSON array under one key
        // of the plugins config.
        config.put(key, "[{\"id\":7,\"target\":\"http://127.0.0.1/a.jar\",\"category\":\"a\"},"
                + "{\"id\":8,\"target\":\"http://127.0.0.1/b.jar\",\"category\":\"b\"}]");
        DycFacade.saveConfig(context, "plugins", config);
        final CountDownLatch saved = new CountDownLatch(1);
        ConfigListener listener = new ConfigListener() {
            @Override
            public void onSuccess(Map<String, String> httpConfigs, Map<String, String> httpsConfig) {
                saved.countDown();
            }

            @Override
            public void onError(String errMsg) {
            }
        };
        // Registered before the removal so the save it causes is heard; the finally block
        // unregisters it so later tests get no callbacks.
        DycFacade.register(context, listener);
        try {
            GtcManager2.InstanceHolder.getInstance().removeEntries(new int[] {7});
            assertTrue(saved.await(5, TimeUnit.SECONDS));
        } finally {
            DycFacade.unregister(context, listener);
        }

        // Reads the stored config back: entry 7 must be gone while entry 8 is kept.
        TaskConfig left = TaskConfig.parse(DycFacade.loadConfigByName(context, "plugins"));
        assertNull(left.findEntry(7));
        assertNotNull(left.findEntry(8));
    }
}
