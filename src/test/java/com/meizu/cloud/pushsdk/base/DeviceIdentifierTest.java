/*
 * Checks that DeviceIdentifier.getDeviceId falls back to TelephonyManager's device id when neither
 * the system property nor reflection supplies one. The permission grant and the shadow's device id
 * make the telephony path return a known value, and the wrapping context routes the service lookup
 * to that same TelephonyManager.
 */
package com.meizu.cloud.pushsdk.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {

    @Test
    public void withoutSystemPropertyTheIdComesFromTelephony() {
        Application app = RuntimeEnvironment.getApplication();
        // Reading the device id needs READ_PHONE_STATE, so without this grant the telephony path
        // could not return the id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephonyManager = app.getSystemService(TelephonyManager.class);
        shadowOf(telephonyManager).setDeviceId("867530900000001");
        // The property, reflected class and service names are hidden strings (""): the property and
        // the reflection find nothing, and this context answers "" with the telephony service
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? telephonyManager : super.getSystemService(name);
            }
        };

        // The expected id is exactly the one set on the shadow, so a value from any other source
        // would fail here.
        assertEquals("867530900000001", DeviceIdentifier.getDeviceId(context));
    }
}
