package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.b.AppConfigParser;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local config parser of each package.
 */
public class ServiceNameCache {

    private static final Map<String, ServiceNameCache> INSTANCES = new ConcurrentHashMap<>(16);

    private final LocalConfigParser parser;

    private ServiceNameCache(LocalConfigParser parser) {
        this.parser = parser;
    }

    /**
     * Loads the package's local config once: the app's config when it can be read, else the preset one.
     */
    public static synchronized ServiceNameCache load(Context context, GrsBaseInfo grsBaseInfo) {
        ServiceNameCache cache = INSTANCES.get(context.getPackageName());
        if (cache == null) {
            LocalConfigParser parser = new AppConfigParser(context, true);
            if (!parser.isLoaded()) {
                parser = new LocalConfigParser2(context, true);
            }
            parser.initCountryUrls(grsBaseInfo);
            cache = new ServiceNameCache(parser);
            INSTANCES.put(context.getPackageName(), cache);
        }
        return cache;
    }

    /**
     * @return the package's cache, or null before {@link #load}; one cache serves all parameters
     */
    public static ServiceNameCache getInstance(String packageName, GrsBaseInfo grsBaseInfo) {
        return INSTANCES.get(packageName);
    }

    public Set<String> getServiceNames() {
        return parser.getLoadedServices();
    }

    public LocalConfig getLocalConfig() {
        return parser.getLocalConfig();
    }

    public LocalConfigParser getParser() {
        return parser;
    }
}
