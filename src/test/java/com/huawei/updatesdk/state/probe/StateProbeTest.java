package com.huawei.updatesdk.state.probe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class StateProbeTest {

    @Test
    public void stateReadsSystemPropertiesAndIsOneWhenTheyDifferFromTheExpected() {
        // both property names and expected values are hidden strings (""); a set property differs
        ShadowSystemProperties.override("", "set");

        assertEquals(1, StateProbe.getState());
    }
}
