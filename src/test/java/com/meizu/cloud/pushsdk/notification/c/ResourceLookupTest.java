/*
 * Checks resource lookup by name against the host app's generated R class. It also checks that
 * ResourceHelper's icon lookup returns 0 when nothing matches.
 */
package com.meizu.cloud.pushsdk.notification.c;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLookupTest {

    @Test
    public void findsTheAppsOwnResource() {
        Application application = RuntimeEnvironment.getApplication();

        // The lookup resolves "app_name" of type "string" to the same id as the generated R
        // constant.
        assertEquals(app.host.R.string.app_name,
                ResourceLookup.getInstance(application).getIdentifier2(application, "app_name", "string"));
        // ResourceHelper's names are hidden strings (""): nothing is found, by density or Flyme version
        assertEquals(0, ResourceHelper.getIconResourceId(application));
    }
}
