/*
 * Loads an app's GRS config asset and parses three kinds of JSON into the state inherited from
 * LocalConfigParser. The constructor uses the name from GrsApp, or a default name when that is
 * empty, and sets loaded only when loadConfig returns 0. parseRemoteConfig fills a new LocalConfig
 * with the app name and an optional service list. parseCachedConfig builds countryRules, one
 * CountryInfo per array entry. parseDefaultConfig hands its text to parseServiceJson. The parse
 * methods return 0 for success and -1 for failure.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.local.model.CountryInfo;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.parser.LocalConfigParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigParser extends LocalConfigParser {
    public AppConfigParser(Context context, boolean localEnabled) {
        this.localEnabled = localEnabled;
        String appConfigName = GrsApp.getInstance().getAppConfigName();
        String message = StringDecoder._se_v1("").intern() + appConfigName;
        String tag = StringDecoder._se_v1("").intern();
        Logger.i(tag, message);
        // A null or empty configured name falls back to the default asset name. Any result other
        // than 0 leaves loaded untouched.
        if (loadConfig(TextUtils.isEmpty(appConfigName) ? StringDecoder._se_v1("").intern() : appConfigName, context, true) == 0) {
            this.loaded = true;
        }
    }

    @Override
    public int parseRemoteConfig(String json) {
        String listKey = StringDecoder._se_v1("").intern();
        // The new LocalConfig replaces the old one before parsing, so a parse that fails after the
        // app name is set leaves that partial config in place.
        this.localConfig = new LocalConfig();
        try {
            JSONObject root = new JSONObject(json);
            // Only the first element of the array is read. An empty or missing array throws
            // JSONException and yields -1.
            JSONObject first = root.getJSONArray(StringDecoder._se_v1("").intern()).getJSONObject(0);
            this.localConfig.setAppName(first.getString(StringDecoder._se_v1("").intern()));
            // This array must be present and non-empty, but its elements are not read here. A
            // missing key throws and also yields -1.
            JSONArray requiredArray = first.getJSONArray(StringDecoder._se_v1("").intern());
            if (requiredArray == null || requiredArray.length() == 0) {
                return -1;
            }
            // The service list is optional: without it the result is still 0, with no services
            // parsed.
            if (first.has(listKey)) {
                parseServices(first.getJSONArray(listKey));
            }
            return 0;
        } catch (JSONException e) {
            String tag = StringDecoder._se_v1("").intern();
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override
    public int parseCachedConfig(String json) {
        String primaryListKey = StringDecoder._se_v1("").intern();
        String primaryArrayKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // countryRules is replaced before parsing, so a failure leaves only the rules added before
        // the failing entry.
        this.countryRules = new ArrayList<>(16);
        try {
            JSONObject root = new JSONObject(json);
            boolean hasPrimaryArray = root.has(primaryArrayKey);
            JSONArray entries = null;
            String fallbackArrayKey = StringDecoder._se_v1("").intern();
            // The primary array key wins over the fallback key. With neither key present, an error
            // is logged and the method returns -1.
            if (hasPrimaryArray) {
                entries = root.getJSONArray(primaryArrayKey);
            } else if (root.has(fallbackArrayKey)) {
                entries = root.getJSONArray(fallbackArrayKey);
            } else {
                Logger.e(tag, StringDecoder._se_v1("").intern());
            }
            if (entries == null) {
                return -1;
            }
            // An empty array succeeds with no rules, unlike an entry with an empty value list,
            // which fails.
            if (entries.length() == 0) {
                return 0;
            }
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                CountryInfo countryInfo = new CountryInfo();
                // A missing route name, name or description throws JSONException, and the whole
                // parse returns -1.
                countryInfo.setRouteName(entry.getString(StringDecoder._se_v1("").intern()));
                countryInfo.setName(entry.getString(StringDecoder._se_v1("").intern()));
                countryInfo.setDescription(entry.getString(StringDecoder._se_v1("").intern()));
                String fallbackListKey = StringDecoder._se_v1("").intern();
                boolean hasPrimaryList = entry.has(primaryListKey);
                JSONArray values = null;
                if (hasPrimaryList) {
                    values = entry.getJSONArray(primaryListKey);
                } else if (entry.has(fallbackListKey)) {
                    values = entry.getJSONArray(fallbackListKey);
                } else {
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                }
                Set<String> valueSet = new HashSet<>(16);
                // every entry needs a non-empty value list
                if (values == null || values.length() == 0) {
                    // A single entry without values fails the whole parse, even though earlier
                    // entries are already in countryRules.
                    return -1;
                }
                for (int j = 0; j < values.length(); j++) {
                    // Duplicates collapse in the set; for example, values ["A", "A", "B"] give two
                    // codes.
                    valueSet.add((String) values.get(j));
                }
                countryInfo.setCountryCodes(valueSet);
                this.countryRules.add(countryInfo);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override
    public int parseDefaultConfig(String content) {
        // The text is passed on unchanged, and parseServiceJson's result is returned.
        return parseServiceJson(content);
    }
}
