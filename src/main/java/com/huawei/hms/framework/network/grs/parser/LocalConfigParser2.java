/*
 * Turns JSON configuration text into the configuration models used for service routing. The
 * constructor sets localEnabled and then loads the preset configuration through the inherited
 * loadConfig; a status of 0 sets loaded. parseRemoteConfig starts a fresh LocalConfig holding the
 * app name and expiry time. parseCachedConfig rebuilds countryRules from a country object, and
 * parseDefaultConfig adds one ServiceEntry per new application to localConfig, with its endpoints
 * and the country list that parseDomains builds. Each int-returning parser returns 0 on success
 * and -1 on failure, and the fields it fills are shared with the inherited class.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.model.CountryInfo;
import com.huawei.hms.framework.network.grs.local.model.Endpoint;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalConfigParser2 extends LocalConfigParser {

    /**
     * Loads the preset configuration and marks the parser as loaded on success.
     * @param context context.
     * @param isLocalEnable whether service entries are parsed from the default configuration.
     */
    public LocalConfigParser2(Context context, boolean isLocalEnable) {

        // Assigned before loadConfig runs, so that parseDefaultConfig sees the caller's value if
        // it is reached while loading.
        this.localEnabled = isLocalEnable;
        int presetConfigStatus = loadConfig(H1e40f260._se_v1("").intern(), context, false);
        // Any nonzero status from loadConfig leaves loaded unchanged.
        if (presetConfigStatus == 0) {
            loaded = true;
        }

    }

    @Override
    public int parseRemoteConfig(String jsonStr) {
        // Replaces any earlier LocalConfig, including service entries that parseDefaultConfig
        // added, before the input is even parsed.
        localConfig = new LocalConfig();

        JSONObject localConfigJson;
        JSONObject appSettingParamJson;
        String appName;
        long expireTime;
        JSONArray allGroupJson;

        try {
            localConfigJson = new JSONObject(jsonStr);
            appSettingParamJson = localConfigJson.getJSONObject(H1e40f260._se_v1("").intern());

            appName = appSettingParamJson.getString(H1e40f260._se_v1("").intern());
            expireTime = appSettingParamJson.getLong(H1e40f260._se_v1("").intern());
            // Each lookup throws JSONException when its key is missing or has the wrong type, so a
            // single absent field fails the whole parse.
            allGroupJson = appSettingParamJson.getJSONArray(H1e40f260._se_v1("").intern());
        } catch (JSONException e) {
            Logger.w(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), e);
            return -1;
        }

        // Name and expiry are stored before the group array is checked, so a result of -1 can
        // still leave them set on the new LocalConfig.
        localConfig.setAppName(appName);
        localConfig.setExpireTime(expireTime);

        // The groups are only checked for being non-empty and are not stored; an empty array makes
        // the call fail.
        if (allGroupJson == null || allGroupJson.length() == 0) {
            return -1;
        }

        return 0;
    }

    /**
     * Parses the country entries of the given object.
     *
     * @return Parsing results, or an empty list if any entry is invalid.
     */
    public List<CountryInfo> parseDomains(JSONArray countryCodesJson, JSONObject defaultCountry) {
        String domainsStr = H1e40f260._se_v1("").intern();
        String strTag = H1e40f260._se_v1("").intern();


        // A null or empty object gives an empty list rather than null, which callers cannot tell
        // apart from invalid input.
        if (defaultCountry == null || defaultCountry.length() == 0) {
            return new ArrayList<CountryInfo>();
        }
        try {
            // Each key of the object becomes the route name of one CountryInfo, and its value
            // supplies the name, description and code array.
            List<CountryInfo> countryDomains = new ArrayList<CountryInfo>(16);
            Iterator<String> keysItr = defaultCountry.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                CountryInfo countryDomain = new CountryInfo();
                countryDomain.setRouteName(key);
                JSONObject value = defaultCountry.getJSONObject(key);
                countryDomain.setName(value.getString(H1e40f260._se_v1("").intern()));
                countryDomain.setDescription(value.getString(H1e40f260._se_v1("").intern()));
                JSONArray darray = null;
                String domainsStrOter = H1e40f260._se_v1("").intern();
                // The first key is preferred; the second is read only when the first is absent.
                // When both are absent a warning is logged, darray stays null and the empty-list
                // return below follows.
                if (value.has(domainsStr)) {
                    darray = value.getJSONArray(domainsStr);
                } else if (value.has(domainsStrOter)) {
                    darray = value.getJSONArray(domainsStrOter);
                } else {
                    Logger.w(strTag, H1e40f260._se_v1("").intern());
                }
                // The set removes duplicate codes, so an array such as ["A","A","B"] gives two
                // codes.
                Set<String> items = new HashSet<String>(16);
                if (null == darray || 0 == darray.length()) {
                    // A missing or empty array invalidates the whole result.
                    return new ArrayList<CountryInfo>();
                }
                for (int i = 0; i < darray.length(); i++) {
                    items.add((String) darray.get(i));
                }
                countryDomain.setCountryCodes(items);
                // An entry is added only after its code array passes the check, so the method
                // returns either every entry or none.
                countryDomains.add(countryDomain);
            }
            return countryDomains;
        } catch (JSONException e) {
            // A missing name or description, or a value that is not an object, lands here and also
            // gives an empty list.
            Logger.w(strTag, H1e40f260._se_v1("").intern(), e);
            return new ArrayList<CountryInfo>();
        }
    }

    /**
     * Parses the cache configuration file.
     *
     * @param strCachedConfig Cache file content
     * @return Parsing results, -1 if the configuration is invalid.
     */
    @Override
    public int parseCachedConfig(String strCachedConfig) {
        String domainsStr = H1e40f260._se_v1("").intern();
        String countriesStr = H1e40f260._se_v1("").intern();
        String strTag = H1e40f260._se_v1("").intern();

        // countryRules is replaced before parsing, so on a -1 return it holds whatever entries
        // were added before the failure.
        countryRules = new ArrayList<CountryInfo>(16);
        try {
            JSONObject jsonConfig = new JSONObject(strCachedConfig);
            JSONObject jsonCountries = null;
            String countriesStrOter = H1e40f260._se_v1("").intern();
            // The two country keys are tried in turn, and finding neither is treated like a bad
            // cache.
            if (jsonConfig.has(countriesStr)) {
                jsonCountries = jsonConfig.getJSONObject(countriesStr);
            } else if (jsonConfig.has(countriesStrOter)) {
                jsonCountries = jsonConfig.getJSONObject(countriesStrOter);
            } else {
                Logger.e(strTag, H1e40f260._se_v1("").intern());
            }
            // Cache exception.
            if (jsonCountries == null) {
                return -1;
            }
            // An empty country object is valid and leaves countryRules empty.
            if (jsonCountries.length() == 0) {
                return 0;
            }

            Iterator<String> keysItr = jsonCountries.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                CountryInfo countryDomain = new CountryInfo();
                countryDomain.setRouteName(key);
                JSONObject value = jsonCountries.getJSONObject(key);
                countryDomain.setName(value.getString(H1e40f260._se_v1("").intern()));
                countryDomain.setDescription(value.getString(H1e40f260._se_v1("").intern()));
                JSONArray darray = null;
                String domainsStrOter = H1e40f260._se_v1("").intern();
                if (value.has(domainsStr)) {
                    darray = value.getJSONArray(domainsStr);
                } else if (value.has(domainsStrOter)) {
                    darray = value.getJSONArray(domainsStrOter);
                } else {
                    Logger.w(strTag, H1e40f260._se_v1("").intern());
                }
                Set<String> items = new HashSet<String>(16);
                // A country without codes fails the whole cache with -1, though entries already
                // added stay in countryRules.
                if (null == darray || 0 == darray.length()) {
                    return -1;
                }
                for (int i = 0; i < darray.length(); i++) {
                    items.add((String) darray.get(i));
                }
                countryDomain.setCountryCodes(items);
                countryRules.add(countryDomain);
            }
        } catch (JSONException ex) {
            Logger.w(strTag, H1e40f260._se_v1("").intern(), ex);
            return -1;
        }
        return 0;
    }

    /**
     * Parses the service entries of the default configuration.
     *
     * @param strDefaultConfig Configuration file content.
     * @return Parsing results.
     */
    @Override
    public int parseDefaultConfig(String strDefaultConfig) {
        String appName = H1e40f260._se_v1("").intern();
        String domainsOter = H1e40f260._se_v1("").intern();
        String domainName = H1e40f260._se_v1("").intern();
        String strTag = H1e40f260._se_v1("").intern();
        try {
            JSONObject defaultJson = new JSONObject(strDefaultConfig);

            // Every key under this object is an application name that is turned into one
            // ServiceEntry.
            JSONObject appJson = defaultJson.getJSONObject(H1e40f260._se_v1("").intern());

            Iterator<String> appKeys = appJson.keys();

            while (appKeys.hasNext()) {
                String application = appKeys.next();

                // loadedServices makes each application name be handled once; later occurrences,
                // including ones from later calls, are skipped.
                if (!loadedServices.contains(application)) {
                    loadedServices.add(application);

                } else {
                    continue;
                }
                // The name is recorded before this check, so with local parsing disabled it is
                // still marked as loaded and no entry is built for it.
                if (!localEnabled) {
                    continue;
                }

                ServiceEntry appdomain = new ServiceEntry();
                appdomain.setName(application);
                JSONObject application_json = appJson.getJSONObject(application);
                appdomain.setRouteType(application_json.getString(H1e40f260._se_v1("").intern()));

                JSONArray application_jsonArr = application_json.getJSONArray(H1e40f260._se_v1("").intern());

                for (int j = 0; j < application_jsonArr.length(); j++) {
                    // Each array element must be an object describing one endpoint; any other
                    // element throws ClassCastException, which this catch does not handle.
                    JSONObject application_area_obj = (JSONObject) application_jsonArr.get(j);

                    Endpoint epObj = new Endpoint();
                    String appNameOter = H1e40f260._se_v1("").intern();
                    // The route name comes from the first of two keys that is present, with a
                    // fixed fallback value when neither exists.
                    if (application_area_obj.has(appName)) {
                        epObj.setRouteName(application_area_obj.getString(appName));
                    } else if (application_area_obj.has(appNameOter)) {
                        epObj.setRouteName(application_area_obj.getString(appNameOter));
                    } else {
                        Logger.v(strTag, H1e40f260._se_v1("").intern());
                        epObj.setRouteName(H1e40f260._se_v1("").intern());
                    }

                    JSONObject config_object = application_area_obj.getJSONObject(H1e40f260._se_v1("").intern());
                    Iterator<String> config_keys = config_object.keys();

                    // All address values are read as strings into a fresh map owned by this
                    // endpoint.
                    Map<String, String> map = new HashMap<String, String>(16);
                    while (config_keys.hasNext()) {
                        String config_key = config_keys.next();
                        String config_key_value = config_object.getString(config_key);
                        map.put(config_key, config_key_value);
                    }
                    epObj.setAddressMap(map);
                    // Endpoints are keyed by route name, so two endpoints with the same route name
                    // end up under one key.
                    appdomain.addEndpoint(epObj.getRouteName(), epObj);

                }
                // list stays null when the application has neither country key, and that null is
                // passed to setCountryInfos.
                List<CountryInfo> list = null;

                if (application_json.has(domainName)) {
                    // parseDomains ignores nothing here except its unused first argument; it
                    // returns an empty list when any country entry lacks codes.
                    list = parseDomains(null, application_json.getJSONObject(domainName));
                } else if (application_json.has(domainsOter)) {
                    list = parseDomains(null, application_json.getJSONObject(domainsOter));
                } else {
                    Logger.v(strTag, H1e40f260._se_v1("").intern());
                }
                appdomain.setCountryInfos(list);
                // Created on demand, because parseRemoteConfig may not have run before this
                // method.
                if (localConfig == null) {
                    localConfig = new LocalConfig();
                }
                localConfig.addServiceEntry(application, appdomain);
            }


        } catch (JSONException e) {

            // Entries added before the failing application stay in localConfig and loadedServices
            // even though -1 is returned.
            Logger.w(strTag, H1e40f260._se_v1("").intern(), e);
            return -1;
        }
        return 0;
    }
}
