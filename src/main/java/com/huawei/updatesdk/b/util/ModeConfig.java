/*
 * Resolves a single numeric mode once, when the singleton is built, and logs it. The constructor
 * first reads a stored integer. If that is 0, it reads a string through StringCodec, keeps the
 * part after a separator, and finds the table key whose value equals it. getMode then returns that
 * same value for the life of the process.
 */
package com.huawei.updatesdk.b.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.state.probe.StringCodec;
import com.huawei.updatesdk.base.core.UpdateLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ModeConfig {

    /**
     * Maps mode numbers to strings. Keys 4 and 5 share one value, so a reverse lookup of that
     * value may return either key, since HashMap iteration order is unspecified.
     */
    private static final Map<Integer, String> modes;
    static {
        modes = new HashMap<>();
        modes.put(1, H1e40f260._se_v1("").intern());
        modes.put(2, H1e40f260._se_v1("").intern());
        modes.put(3, H1e40f260._se_v1("").intern());
        String sharedMode = H1e40f260._se_v1("").intern();
        modes.put(4, sharedMode);
        modes.put(5, sharedMode);
        modes.put(6, H1e40f260._se_v1("").intern());
        modes.put(7, H1e40f260._se_v1("").intern());
        modes.put(8, H1e40f260._se_v1("").intern());
        modes.put(8, H1e40f260._se_v1("").intern());
        modes.put(9, H1e40f260._se_v1("").intern());
        modes.put(10, H1e40f260._se_v1("").intern());
        modes.put(11, H1e40f260._se_v1("").intern());
        modes.put(12, H1e40f260._se_v1("").intern());
    }

    /**
     * Declared after the static block, so the table is filled before this constructor runs
     * lookupMode.
     */
    private static ModeConfig instance = new ModeConfig();
    private int mode = 0;

    private ModeConfig() {
        mode = readStoredMode();
        if (mode == 0) {
            mode = lookupMode();
        }

        String modeInfo = H1e40f260._se_v1("").intern() + mode;
        UpdateLog.info(H1e40f260._se_v1("").intern(), modeInfo);
    }

    private String parseValue(String str) {
        String value = "";
        if (!TextUtils.isEmpty(str)) {
            // split takes a regular expression. Only input that yields exactly two parts gives a
            // value; anything else gives the empty string.
            String[] results = str.split(H1e40f260._se_v1("").intern());
            if (results.length == 2) {
                value = results[1];
            }
        }
        return value;
    }

    // maps the read value back to its mode key
    private int lookupMode() {
        String value = parseValue(StringCodec.read(H1e40f260._se_v1("").intern(), ""));
        if (!TextUtils.isEmpty(value)) {
            Iterator<Map.Entry<Integer, String>> it = modes.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, String> entry = it.next();
                if (value.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        // 0 means no mode matched, the same value the constructor treats as nothing stored.
        return 0;
    }

    private int readStoredMode() {
        return StringCodec.read(H1e40f260._se_v1("").intern(), 0);
    }

    public static ModeConfig getInstance() {
        return instance;
    }

    public int getMode() {
        return mode;
    }
}
