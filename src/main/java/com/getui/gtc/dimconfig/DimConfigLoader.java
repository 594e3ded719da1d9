/*
 * Loads dim settings from a remote config map and writes them into DimManager. The first access to
 * SingletonHolder builds the single loader. Its constructor fetches the config through
 * HttpRequests.requestWithFailover, passes the returned map to applyConfig, and applies the https
 * map again when the listener's onSuccess fires. applyConfig checks five map entries: two lists of
 * items holding seconds that are stored as milliseconds, one list holding integers, and two values
 * copied unchanged. A list item may start with a short string, which expandKeys turns into the
 * DimManager keys that receive the item's value.
 */
package com.getui.gtc.dimconfig;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dyc.api.ConfigListener;
import com.getui.gtc.request.HttpRequests;
import com.getui.gtc.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * dim 配置信息加载器
 */
public final class DimConfigLoader {

    private DimConfigLoader() {
        // applyConfig runs on the map returned by the request and again on the https map given to
        // onSuccess, so a key present in both is written by each call.
        applyConfig(HttpRequests.requestWithFailover(new ConfigListener() {
            @Override
            public final void onError(String errMsg) {
            }

            @Override
            public final void onSuccess(Map<String, String> httpConfigs, Map<String, String> httpsConfig) {
                // Only the https map is applied; the httpConfigs argument is not read.
                applyConfig(httpsConfig);
            }
        }));
    }

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first initialised, which the JVM
     * does once and thread-safely, so the constructor's request starts on first use of getInstance
     * and runs once per class loader; applyConfig itself is static and callable without it.
     */
    public static final class SingletonHolder {
        private static final DimConfigLoader INSTANCE = new DimConfigLoader();

        public static DimConfigLoader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 把短串扩展成对应的一个或多个短签名，未匹配时返回空列表
     */
    private static List<String> expandKeys(String key) {
        // A fresh mutable list per call. The branches are tried in order and only the first equal
        // one adds, giving one to three keys. key must be non-null because equals is called on it.
        List<String> result = new ArrayList<String>();
        if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
            result.add(H1e40f260._se_v1("").intern());
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
            result.add(H1e40f260._se_v1("").intern());
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
            result.add(H1e40f260._se_v1("").intern());
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        } else if (key.equals(H1e40f260._se_v1("").intern())) {
            result.add(H1e40f260._se_v1("").intern());
        }
        // An empty result makes the caller's key loop do nothing, so an item with an unknown short
        // string sets no value.
        return result;
    }

    public static void applyConfig(Map<String, String> httpsConfig) {
        // These are resolved again on every call: the KEY_*_VALUE(S) strings are map keys checked
        // below, NAME_* are the DimManager names for the two plain values, and the two SPLIT
        // strings separate items and a short string from its value.
        String NAME_SECOND_PLAIN_VALUE = H1e40f260._se_v1("").intern();
        String NAME_FIRST_PLAIN_VALUE = H1e40f260._se_v1("").intern();
        String KEY_SECOND_PLAIN_VALUE = H1e40f260._se_v1("").intern();
        String KEY_FIRST_PLAIN_VALUE = H1e40f260._se_v1("").intern();
        String KEY_INT_VALUES = H1e40f260._se_v1("").intern();
        String KEY_SECOND_SECONDS_VALUES = H1e40f260._se_v1("").intern();
        String KEY_FIRST_SECONDS_VALUES = H1e40f260._se_v1("").intern();
        String KEY_DIM_FIELD_SPLIT = H1e40f260._se_v1("").intern();
        String KEY_DIM_VALUE_SPLIT = H1e40f260._se_v1("").intern();
        // A null or empty map returns without touching DimManager. Each group has its own try, so
        // a bad item is logged and ends only its group; items already set in that group stay set,
        // later ones are skipped, and the remaining groups still run.
        if (httpsConfig != null && httpsConfig.size() > 0) {
            // 各项以 KEY_DIM_FIELD_SPLIT 分隔；含 KEY_DIM_VALUE_SPLIT 的项为“短串+值”，短串经 expandKeys 扩展后逐个设置
            try {
                if (httpsConfig.containsKey(KEY_FIRST_SECONDS_VALUES)) {
                    // An empty value splits into one empty item, whose parse throws and ends this
                    // group.
                    String[] values = httpsConfig.get(KEY_FIRST_SECONDS_VALUES).split(KEY_DIM_FIELD_SPLIT);
                    for (String val : values) {
                        // The same call is made for every item; with no short string this result
                        // is used as both name and key.
                        String name = H1e40f260._se_v1("").intern();
                        if (val.contains(KEY_DIM_VALUE_SPLIT)) {
                            // split reads the separator as a regular expression while contains
                            // matched it literally. Trailing empty parts are dropped, so an item
                            // ending in the separator has no keyValue[1] and throws; parts after
                            // the second are ignored.
                            String[] keyValue = val.split(KEY_DIM_VALUE_SPLIT);
                            List<String> keys = expandKeys(keyValue[0]);
                            // Example: an item made of a known short string, the value separator
                            // and 30 parses to 30, and each expanded key is set to "30000".
                            long thuZhiValue = Long.parseLong(keyValue[1]);
                            for (String key : keys) {
                                // 秒转为毫秒
                                DimManager.getInstance().set(name, key, String.valueOf(thuZhiValue * 1000L));
                            }
                        } else {
                            // A bare item is the whole value, e.g. "15" is stored under name as
                            // "15000". Values above Long.MAX_VALUE / 1000 wrap around in the
                            // multiplication.
                            long thuZhiValue = Long.parseLong(val);
                            DimManager.getInstance().set(name, name, String.valueOf(thuZhiValue * 1000L));
                        }
                    }
                }
            } catch (Throwable e) {
                // Logged and dropped; nothing is rethrown to the constructor or caller, and the
                // next group still runs.
                LogUtil.error(e);
            }

            try {
                // Same parsing and seconds-to-milliseconds scaling as the first group, under its
                // own map key and name.
                if (httpsConfig.containsKey(KEY_SECOND_SECONDS_VALUES)) {
                    String[] values = httpsConfig.get(KEY_SECOND_SECONDS_VALUES).split(KEY_DIM_FIELD_SPLIT);
                    for (String val : values) {
                        String name = H1e40f260._se_v1("").intern();
                        if (val.contains(KEY_DIM_VALUE_SPLIT)) {
                            String[] keyValue = val.split(KEY_DIM_VALUE_SPLIT);
                            List<String> keys = expandKeys(keyValue[0]);
                            long thuZhiValue = Long.parseLong(keyValue[1]);
                            for (String key : keys) {
                                // 秒转为毫秒
                                DimManager.getInstance().set(name, key, String.valueOf(thuZhiValue * 1000L));
                            }
                        } else {
                            long thuZhiValue = Long.parseLong(val);
                            DimManager.getInstance().set(name, name, String.valueOf(thuZhiValue * 1000L));
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtil.error(e);
            }

            try {
                // Integer items are parsed with Integer.parseInt and stored unscaled, e.g. 5 is
                // stored as "5". Values outside the int range throw and end this group.
                if (httpsConfig.containsKey(KEY_INT_VALUES)) {
                    String[] values = httpsConfig.get(KEY_INT_VALUES).split(KEY_DIM_FIELD_SPLIT);
                    for (String val : values) {
                        String name = H1e40f260._se_v1("").intern();
                        if (val.contains(KEY_DIM_VALUE_SPLIT)) {
                            String[] keyValue = val.split(KEY_DIM_VALUE_SPLIT);
                            List<String> keys = expandKeys(keyValue[0]);
                            int thuZhiValue = Integer.parseInt(keyValue[1]);
                            for (String key : keys) {
                                DimManager.getInstance().set(name, key, String.valueOf(thuZhiValue));
                            }
                        } else {
                            int thuZhiValue = Integer.parseInt(val);
                            DimManager.getInstance().set(name, name, String.valueOf(thuZhiValue));
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtil.error(e);
            }

            // 原值直接设置
            try {
                // Copied as given, with no splitting, parsing or expandKeys; name and key are both
                // NAME_FIRST_PLAIN_VALUE.
                if (httpsConfig.containsKey(KEY_FIRST_PLAIN_VALUE)) {
                    String val = httpsConfig.get(KEY_FIRST_PLAIN_VALUE);
                    DimManager.getInstance().set(NAME_FIRST_PLAIN_VALUE, NAME_FIRST_PLAIN_VALUE, val);
                }
            } catch (Throwable e) {
                LogUtil.error(e);
            }

            try {
                // Runs last with its own try, so a throw in any earlier group does not stop this
                // value from being applied.
                if (httpsConfig.containsKey(KEY_SECOND_PLAIN_VALUE)) {
                    String val = httpsConfig.get(KEY_SECOND_PLAIN_VALUE);
                    DimManager.getInstance().set(NAME_SECOND_PLAIN_VALUE, NAME_SECOND_PLAIN_VALUE, val);
                }
            } catch (Throwable e) {
                LogUtil.error(e);
            }
        }
    }

}
