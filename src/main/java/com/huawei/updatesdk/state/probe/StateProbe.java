/*
 * Reads two values through StringCodec on the first call and stores the outcome in a static field,
 * so later calls return it without reading again.
 */
package com.huawei.updatesdk.state.probe;

import apkmanager.stringen.v1.H1e40f260;

public class StateProbe {
    // -1 until computed; 0 when both checked values match, 1 otherwise
    private static int state = -1;

    public static int getState() {
        if (state == -1) {
            int result;
            // Because && short-circuits, the second value is read only when the first one matches.
            if (H1e40f260._se_v1("").intern().equals(StringCodec.read(H1e40f260._se_v1("").intern(), "")) && H1e40f260._se_v1("").intern().equals(StringCodec.read(H1e40f260._se_v1("").intern(), ""))) {
                result = 0;
            } else {
                result = 1;
            }
            state = result;
        }
        return state;
    }
}
