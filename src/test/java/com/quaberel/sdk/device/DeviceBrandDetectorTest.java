/*
 * Checks that DeviceBrandDetector reports no device type until a service answering the core action
 * is installed, and reports the vendor code once it is. AppServiceHelper.resolveCoreService then
 * finds that service and records its package and class names in SdkContextHolder's static fields.
 */
package com.quaberel.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.SdkContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceBrandDetectorTest {

    @Test
    public void vendorCoreServiceDecidesTheDeviceType() {
        Application app = RuntimeEnvironment.getApplication();
        // The detector and helper read the context from this static field, so it must be set
        // before the first call.
        SdkContextHolder.context = app;
        // Before any service is registered, the detector reports NONE.
        assertEquals(CoreConsts.Device.NONE.code, DeviceBrandDetector.detectDeviceType());

        // the vendor's core service, answering the (hidden, so "") action
        ComponentName core = new ComponentName("com.vendor.core", "com.vendor.core.CoreService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(core);
        // The intent filter is what lets the package manager resolve the service for that action.
        shadowOf(app.getPackageManager()).addIntentFilterForService(core, new IntentFilter(""));

        assertEquals(CoreConsts.Device.SONY.code, DeviceBrandDetector.detectDeviceType());
        // A true result comes with the resolved component stored in the holder, which the next two
        // lines check.
        assertTrue(AppServiceHelper.resolveCoreService(app));
        assertEquals("com.vendor.core", SdkContextHolder.packageName);
        assertEquals("com.vendor.core.CoreService", SdkContextHolder.serviceName);
    }
}
