/*
 * Loads a routing configuration from app assets and answers which address map a named service
 * should use for a caller's countries. loadConfig first runs one named asset through the subclass
 * hooks parseCachedConfig, parseRemoteConfig and parseDefaultConfig. It then scans every asset
 * whose name matches a pattern for global country rules and service entries. Services collect in
 * localConfig and loadedServices, and global rules wait in countryRules until initCountryUrls
 * folds them into countryUrls. getEndpoints and getUrl answer only once the loaded flag is true;
 * this class reads that flag but never sets it.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.b.CountryResolver;
import com.huawei.hms.framework.network.grs.cache.GrsCache;
import com.huawei.hms.framework.network.grs.local.model.CountryInfo;
import com.huawei.hms.framework.network.grs.local.model.Endpoint;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceEntry;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the three parse hooks; everything else, including the service and country-rule
 * JSON handling, is shared here.
 */
public abstract class LocalConfigParser {
    public LocalConfig localConfig;
    public List<CountryInfo> countryRules;
    /**
     * Names of services already seen; the first file that declares a name wins and later
     * declarations of it are skipped.
     */
    public Set<String> loadedServices = new HashSet<>(16);
    /**
     * Country code (plus one fixed seeded key) to route name, filled by initCountryUrls and used
     * by getEndpoints for services without their own country rules.
     */
    public Map<String, String> countryUrls = new ConcurrentHashMap<>(16);
    /**
     * Both flags are read throughout this class but never written by it, so whoever creates the
     * parser must set them.
     */
    public boolean loaded = false;
    public boolean localEnabled = false;

    /**
     * Returns -1 only when the named asset fails and loadCountryRule is true. Otherwise the
     * pattern scan runs and 0 is returned whatever it finds, e.g. a missing named asset with
     * loadCountryRule false still yields 0.
     */
    public int loadConfig(String filename, Context context, boolean loadCountryRule) {
        if (loadAssetFile(filename, context) != 0 && loadCountryRule) {
            return -1;
        }
        loadAssets(context);
        return 0;
    }

    // Parses every matching asset file; succeeds if at least one of them could be parsed.
    private int loadAssets(Context context) {
        String tag = StringDecryptor._se_v1("").intern();
        AssetManager am = context.getAssets();
        int result = -1;
        try {
            // Lists the top-level entries of the asset directory; a null or empty list leaves
            // result at -1.
            String[] filenames = am.list("");
            if (filenames != null && filenames.length > 0) {
                for (String filename : filenames) {
                    // The name test runs first, so non-matching files are never read. Any one
                    // successful file sets result to 0, and later failures do not reset it.
                    if (Pattern.matches(StringDecryptor._se_v1("").intern(), filename) && parseCountryConfig(AssetReader.readAsset(filename, context)) == 0) {
                        Logger.i(tag, StringDecryptor._se_v1("").intern());
                        result = 0;
                    }
                }
            }
            return result;
        } catch (IOException e) {
            Logger.w(tag, StringDecryptor._se_v1("").intern());
            return result;
        }
    }

    /**
     * Success is logged only when every hook in parseConfig returns 0 for the file's content.
     */
    private int loadAssetFile(String filename, Context context) {
        if (parseConfig(AssetReader.readAsset(filename, context)) == 0) {
            Logger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            return 0;
        }
        return -1;
    }

    /**
     * Builds a fresh per-call map instead of touching the shared countryUrls. For each rule, each
     * of the caller's three countries and defaultRouteKey is mapped to the rule's route name if
     * the rule lists it. Later rules overwrite earlier ones: with rules A{CN} and B{CN,DE} and
     * issue country CN, CN ends up mapped to B's route.
     */
    private Map<String, String> buildCountryUrls(List<CountryInfo> countryRules, GrsBaseInfo grsBaseInfo, String defaultRouteKey) {
        Map<String, String> localCountryUrls = new ConcurrentHashMap<>(16);
        localCountryUrls.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        for (CountryInfo countryInfo : countryRules) {
            if (countryInfo.getCountryCodes().contains(grsBaseInfo.getIssueCountry())) {
                localCountryUrls.put(grsBaseInfo.getIssueCountry(), countryInfo.getRouteName());
            }
            if (countryInfo.getCountryCodes().contains(grsBaseInfo.getRegCountry())) {
                localCountryUrls.put(grsBaseInfo.getRegCountry(), countryInfo.getRouteName());
            }
            if (countryInfo.getCountryCodes().contains(grsBaseInfo.getSerCountry())) {
                localCountryUrls.put(grsBaseInfo.getSerCountry(), countryInfo.getRouteName());
            }
            // Unlike initCountryUrls, the resolved route key itself can also be matched against a
            // service's rules.
            if (countryInfo.getCountryCodes().contains(defaultRouteKey)) {
                Logger.v(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                localCountryUrls.put(defaultRouteKey, countryInfo.getRouteName());
            }
        }
        return localCountryUrls;
    }

    /**
     * Not a fallback chain: the hooks run in sequence on the same content and the first nonzero
     * result is returned at once. The cached hook runs only when localEnabled, and 0 comes back
     * only if every hook that ran returned 0.
     */
    private int parseConfig(String content) {
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        if (localEnabled) {
            int result = parseCachedConfig(content);
            if (result != 0) {
                return result;
            }
        }
        int result = parseRemoteConfig(content);
        if (result != 0) {
            return result;
        }
        return parseDefaultConfig(content);
    }

    public abstract int parseRemoteConfig(String content);

    public LocalConfig getLocalConfig() {
        return localConfig;
    }

    /**
     * Global rules are parsed only while localEnabled and none are held yet. A failure there
     * returns before this file's services are parsed.
     */
    private int parseCountryConfig(String content) {
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        if (localEnabled && (countryRules == null || countryRules.isEmpty())) {
            int result = parseCountryRulesJson(content);
            if (result != 0) {
                return result;
            }
        }
        return parseServiceJson(content);
    }

    /**
     * Returns null when no address map is found, and also when the map has no defaultRouteKey
     * entry.
     */
    public String getUrl(Context context, GrsCache cache, GrsBaseInfo grsBaseInfo, String serviceName,
            String defaultRouteKey, boolean needCountryCodeUpd) {
        Map<String, String> map = getEndpoints(context, cache, grsBaseInfo, serviceName, needCountryCodeUpd);
        if (map == null) {
            Object[] objs = {serviceName};
            Logger.w(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), objs);
            return null;
        }
        return map.get(defaultRouteKey);
    }

    /**
     * Each element must carry three string fields. A missing one throws JSONException and the
     * whole result becomes empty. Country codes come from the primary key, else the fallback key.
     */
    public List<CountryInfo> parseCountryRules(JSONArray countryRuleList) {
        String countryCodesKey = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();
        if (countryRuleList == null || countryRuleList.length() == 0) {
            return new ArrayList<>();
        }
        try {
            List<CountryInfo> countryInfos = new ArrayList<>(16);
            for (int i = 0; i < countryRuleList.length(); i++) {
                JSONObject jsonObj = countryRuleList.getJSONObject(i);
                CountryInfo countryInfo = new CountryInfo();
                countryInfo.setRouteName(jsonObj.getString(StringDecryptor._se_v1("").intern()));
                countryInfo.setName(jsonObj.getString(StringDecryptor._se_v1("").intern()));
                countryInfo.setDescription(jsonObj.getString(StringDecryptor._se_v1("").intern()));
                JSONArray countryCodes = null;
                String fallbackCountryCodesKey = StringDecryptor._se_v1("").intern();
                if (jsonObj.has(countryCodesKey)) {
                    countryCodes = jsonObj.getJSONArray(countryCodesKey);
                } else if (jsonObj.has(fallbackCountryCodesKey)) {
                    countryCodes = jsonObj.getJSONArray(fallbackCountryCodesKey);
                } else {
                    Logger.w(tag, StringDecryptor._se_v1("").intern());
                }
                // Codes go into a set, so duplicates within one rule collapse.
                Set<String> codes = new HashSet<>(16);
                // A rule without country codes invalidates the whole list.
                if (countryCodes == null || countryCodes.length() == 0) {
                    return new ArrayList<>();
                }
                for (int j = 0; j < countryCodes.length(); j++) {
                    String code = (String) countryCodes.get(j);
                    codes.add(code);
                }
                countryInfo.setCountryCodes(codes);
                countryInfos.add(countryInfo);
            }
            return countryInfos;
        } catch (JSONException e) {
            Logger.w(tag, StringDecryptor._se_v1("").intern(), e);
            return new ArrayList<>();
        }
    }

    /**
     * Returns null at every failed step: not loaded, no config, unknown service, unresolved route,
     * or no endpoint for the mapped route.
     */
    public Map<String, String> getEndpoints(Context context, GrsCache cache, GrsBaseInfo grsBaseInfo,
            String serviceName, boolean needCountryCodeUpd) {
        if (!loaded) {
            return null;
        }
        // The field is read once into a local so every later step uses the same config object.
        LocalConfig localConfig = this.localConfig;
        String tag = StringDecryptor._se_v1("").intern();
        if (localConfig == null) {
            Logger.w(tag, StringDecryptor._se_v1("").intern());
            return null;
        }
        ServiceEntry serviceEntry = localConfig.getServiceEntry(serviceName);
        if (serviceEntry == null) {
            Object[] objs = {serviceName};
            Logger.w(tag, StringDecryptor._se_v1("").intern(), objs);
            return null;
        }
        // The service's route type decides how CountryResolver picks the route key from the
        // caller's info; needCountryCodeUpd is passed through unchanged.
        String routeName =
                CountryResolver.resolveCountry(context, cache, serviceEntry.getRouteType(), grsBaseInfo, needCountryCodeUpd);
        if (routeName == null) {
            Object[] objs = {serviceEntry.getName()};
            Logger.w(tag, StringDecryptor._se_v1("").intern(), objs);
            return null;
        }
        // Service-specific country rules take precedence over the global ones.
        List<CountryInfo> routes = serviceEntry.getCountryInfos();
        // A service with null or empty rules falls back to the shared countryUrls, which is useful
        // only after initCountryUrls has filled it.
        Map<String, String> localCountryUrls = routes == null || routes.size() == 0 ? countryUrls :
                buildCountryUrls(routes, grsBaseInfo, routeName);
        // The route key is translated to an endpoint route name through the chosen country map
        // before the endpoint lookup.
        Endpoint endpoint = serviceEntry.getEndpoint(localCountryUrls.get(routeName));
        if (endpoint == null) {
            return null;
        }
        return endpoint.getAddressMap();
    }

    /**
     * The fixed seed entry is written even when there are no rules. The mapping mirrors
     * buildCountryUrls but covers only the three caller countries, without a default route key.
     */
    public void initCountryUrls(GrsBaseInfo grsBaseInfo) {
        countryUrls.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        if (countryRules == null || countryRules.isEmpty()) {
            return;
        }
        for (CountryInfo countryInfo : countryRules) {
            if (countryInfo.getCountryCodes().contains(grsBaseInfo.getIssueCountry())) {
                countryUrls.put(grsBaseInfo.getIssueCountry(), countryInfo.getRouteName());
            }
            if (countryInfo.getCountryCodes().contains(grsBaseInfo.getRegCountry())) {
                countryUrls.put(grsBaseInfo.getRegCountry(), countryInfo.getRouteName());
            }
            if (countryInfo.getCountryCodes().contains(grsBaseInfo.getSerCountry())) {
                countryUrls.put(grsBaseInfo.getSerCountry(), countryInfo.getRouteName());
            }
        }
        // Dropping the rules makes parseCountryConfig parse global rules again on a later load,
        // because it checks for null or empty.
        countryRules = null;
    }

    public abstract int parseCachedConfig(String content);

    public Set<String> getLoadedServices() {
        return loadedServices;
    }

    /**
     * Exceptions propagate, so services parsed before a bad element stay registered. When
     * localEnabled is false, names are recorded but no entries are built.
     */
    public void parseServices(JSONArray services) throws JSONException {
        String tag = StringDecryptor._se_v1("").intern();
        if (services == null || services.length() == 0) {
            return;
        }
        for (int i = 0; i < services.length(); i++) {
            JSONObject service = services.getJSONObject(i);
            ServiceEntry serviceEntry = new ServiceEntry();
            String serviceName = service.getString(StringDecryptor._se_v1("").intern());
            serviceEntry.setName(serviceName);
            if (!loadedServices.contains(serviceName)) {
                // The name is recorded before its fields are read, so a JSONException later in
                // this element leaves the name marked as seen with no entry in localConfig.
                loadedServices.add(serviceName);
                if (localEnabled) {
                    serviceEntry.setRouteType(service.getString(StringDecryptor._se_v1("").intern()));
                    JSONArray endpointArray = service.getJSONArray(StringDecryptor._se_v1("").intern());
                    for (int j = 0; j < endpointArray.length(); j++) {
                        JSONObject endPointObject = (JSONObject) endpointArray.get(j);
                        Endpoint endpoint = new Endpoint();
                        String routeName;
                        String routeNameKey = StringDecryptor._se_v1("").intern();
                        String fallbackRouteNameKey = StringDecryptor._se_v1("").intern();
                        // The route name is taken from the primary key, else the fallback key,
                        // else a fixed default value.
                        if (endPointObject.has(routeNameKey)) {
                            routeName = endPointObject.getString(routeNameKey);
                        } else if (endPointObject.has(fallbackRouteNameKey)) {
                            routeName = endPointObject.getString(fallbackRouteNameKey);
                        } else {
                            Logger.v(tag, StringDecryptor._se_v1("").intern());
                            routeName = StringDecryptor._se_v1("").intern();
                        }
                        endpoint.setRouteName(routeName);
                        JSONObject addressObject = endPointObject.getJSONObject(StringDecryptor._se_v1("").intern());
                        HashMap<String, String> addressMap = new HashMap<>(16);
                        // Every address field is copied into the endpoint's map as a string, keyed
                        // exactly as in the JSON.
                        Iterator<String> keys = addressObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = addressObject.getString(key);
                            addressMap.put(key, value);
                        }
                        endpoint.setAddressMap(addressMap);
                        serviceEntry.addEndpoint(endpoint.getRouteName(), endpoint);
                    }
                    List<CountryInfo> countries = null;
                    String countryRulesKey = StringDecryptor._se_v1("").intern();
                    String fallbackCountryRulesKey = StringDecryptor._se_v1("").intern();
                    // A service without either rules key keeps null rules, which getEndpoints
                    // treats like an empty list and so uses the global countryUrls.
                    if (service.has(countryRulesKey)) {
                        countries = parseCountryRules(service.getJSONArray(countryRulesKey));
                    } else if (service.has(fallbackCountryRulesKey)) {
                        countries = parseCountryRules(service.getJSONArray(fallbackCountryRulesKey));
                    } else {
                        Logger.i(tag, StringDecryptor._se_v1("").intern());
                    }
                    serviceEntry.setCountryInfos(countries);
                    // The config is created lazily, so it stays null until at least one service
                    // entry is built.
                    if (localConfig == null) {
                        localConfig = new LocalConfig();
                    }
                    localConfig.addServiceEntry(serviceName, serviceEntry);
                }
            }
        }
    }

    /**
     * The held rules are replaced with an empty list before parsing. If neither key is present it
     * returns -1 with the list left empty, so the next matching file gets another try.
     */
    public int parseCountryRulesJson(String content) {
        String countryRulesKey = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();
        this.countryRules = new ArrayList<>(16);
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONArray countryRulesArray = null;
            String fallbackCountryRulesKey = StringDecryptor._se_v1("").intern();
            if (jsonObj.has(countryRulesKey)) {
                countryRulesArray = jsonObj.getJSONArray(countryRulesKey);
            } else if (jsonObj.has(fallbackCountryRulesKey)) {
                countryRulesArray = jsonObj.getJSONArray(fallbackCountryRulesKey);
            } else {
                Logger.e(tag, StringDecryptor._se_v1("").intern());
            }
            if (countryRulesArray == null) {
                return -1;
            }
            // Invalid rules yield an empty list yet still return 0, so the file's services are
            // parsed anyway.
            this.countryRules.addAll(parseCountryRules(countryRulesArray));
        } catch (JSONException e) {
            Logger.w(tag, StringDecryptor._se_v1("").intern(), e);
            return -1;
        }
        return 0;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Two separate try blocks tell unparsable content apart from a missing services array or a bad
     * service. Both return -1, but services parsed before the error remain registered.
     */
    public int parseServiceJson(String content) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(content);
        } catch (JSONException e) {
            Logger.w(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), e);
            return -1;
        }
        try {
            JSONArray jsonServices = jsonObj.getJSONArray(StringDecryptor._se_v1("").intern());
            parseServices(jsonServices);
        } catch (JSONException e) {
            Logger.w(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), e);
            return -1;
        }
        return 0;
    }

    /**
     * Like the other two hooks, it must return 0 for parseConfig to report the named asset as
     * loaded.
     */
    public abstract int parseDefaultConfig(String content);
}
