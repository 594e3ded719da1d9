/*
 * Checks that ManufacturePushManager finds the maker's push SDK from the build manufacturer,
 * answering yes for Xiaomi and no for Samsung, while ManufactureProbe's reflective check answers
 * no even for Xiaomi.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.assist.control.stp.ManufacturePushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ManufactureProbeTest {

    @Test
    public void theMakersPushSdkInTheAppIsFoundButTheProbeReachesItByAHiddenName() {
        Context app = RuntimeEnvironment.getApplication();
        // ShadowBuild changes Build.MANUFACTURER only for this test.
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(ManufacturePushManager.isManufacturePush(app));
        ShadowBuild.setManufacturer("Samsung");
        assertFalse(ManufacturePushManager.isManufacturePush(app));

        ShadowBuild.setManufacturer("Xiaomi");
        // the probed method's name is a hidden "", so the reflective lookup fails and the probe says no
        assertFalse(ManufactureProbe.checkManufacturePush(app));
    }
}
