/*
 * Tests DycFacade's config store and listeners. Configs are saved and loaded by name, and a
 * registered listener hears each save while it stays registered. A listener given through an SDK
 * config with app id, key and secret hears only saves under that config's name.
 */
package com.getui.gtc.dyc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.getui.gtc.base.GtcProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DycFacadeTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts with an empty heard
     * list and a fresh listener.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Map<String, String>> heard = new ArrayList<>();
    private final ConfigListener listener = new ConfigListener() {
        @Override
        public void onSuccess(Map<String, String> httpConfigs, Map<String, String> httpsConfig) {
            // Only the second map is recorded; the assertions compare it with the map that was
            // saved.
            heard.add(httpsConfig);
        }

        @Override
        public void onError(String errMsg) {
        }
    };

    @Before
    public void setUp() {
        GtcProvider.setContext(context);
    }

    @Test
    public void savedConfigIsLoadedByNameAndHandedToListeners() {
        DycFacade.register(context, listener);
        Map<String, String> config = new HashMap<>();
        config.put("interval", "3600");
        config.put("enabled", "true");

        DycFacade.saveConfig(context, "report", config);
        // Unregistering before the second save means only the report save is heard, which gives
        // exactly one entry.
        DycFacade.unregister(context, listener);
        DycFacade.saveConfig(context, "other", new HashMap<String, String>());

        assertEquals(config, DycFacade.loadConfigByName(context, "report"));
        assertTrue(DycFacade.getAllConfigs(context).containsKey("other"));
        assertEquals(1, heard.size());
        assertEquals(config, heard.get(0));
        // an SDK config without its app id, key and secret is refused
        assertNull(DycFacade.loadSdkConfig(context, new SdkConfig.Builder().setName("report").build()));
    }

    @Test
    public void sdkListenerHearsOnlyTheSavesOfItsOwnConfig() {
        // Full credentials plus a listener subscribe that listener to saves of the gtc config.
        DycFacade.loadSdkConfig(context, new SdkConfig.Builder().setAppId("id").setAppKey("key").setAppSecret("secret")
                .setName("gtc").setListener(listener).build());
        Map<String, String> own = new HashMap<>();
        own.put("interval", "60");

        // A save under another name must not reach the SDK listener, so two saves leave one entry.
        DycFacade.saveConfig(context, "tasks", new HashMap<String, String>());
        DycFacade.saveConfig(context, "gtc", own);
        DycFacade.unregister(context, listener);

        assertEquals(1, heard.size());
        assertEquals(own, heard.get(0));
    }
}
