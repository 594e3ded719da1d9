package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.huawei.hms.framework.network.grs.parser.LocalConfigParser;
import com.huawei.hms.framework.network.grs.parser.ServiceNameCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsClientTest {

    /**
     * Every JSON key of the parser is a hidden string, "" at run time, so names are what the code computes:
     * a route is named by the text of its address object, a service by the text of its endpoint list, and
     * the country groups (keyed by route name) map the service country onto the route.
     */
    @Test
    public void localConfigGivesTheUrlOfTheServiceCountrysRoute() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("DE");
        GrsClient client = new GrsClient(context, info);

        JSONObject addresses = new JSONObject().put("ROOT URL", "https://127.0.0.1:1/de");
        JSONArray endpoints = new JSONArray().put(new JSONObject().put("", addresses));
        JSONObject services = new JSONObject().put("", new JSONArray().put(new JSONObject().put("", endpoints)));
        JSONObject countries = new JSONObject().put("",
            new JSONObject().put(addresses.toString(), new JSONObject().put("", new JSONArray().put("DE"))));

        LocalConfigParser parser = ServiceNameCache.getInstance(context.getPackageName(), info).getParser();
        assertEquals(0, parser.parseCachedConfig(countries.toString()));
        parser.initCountryUrls(info);
        assertEquals(0, parser.parseServiceJson(services.toString()));

        // the route policy text holds a space, a country-source token: the service country decides
        assertEquals("https://127.0.0.1:1/de", client.synGetGrsUrl(endpoints.toString(), "ROOT URL"));
    }
}
