/*
 * Implements the options from values fixed at construction: getString reads the map, and the
 * identifier, route policy and service list come back as stored.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/** Options given as values, a route policy and services of the app's own. */
public class CustomAppOptions implements AppOptions {

    private final String identifier;

    private final RoutePolicy routePolicy;

    /**
     * Held as passed, not copied, so later changes by the caller show through getString; a null
     * map makes getString throw.
     */
    private final Map<String, String> values;

    private final List<ModuleInfo> customServices;

    public CustomAppOptions(String identifier, RoutePolicy routePolicy, Map<String, String> values,
            List<ModuleInfo> customServices) {
        this.identifier = identifier;
        this.routePolicy = routePolicy;
        this.values = values;
        this.customServices = customServices;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public RoutePolicy getRoutePolicy() {
        return routePolicy;
    }

    @Override
    public String getString(String key) {
        // An absent key gives null, as Map.get does.
        return values.get(key);
    }

    public List<ModuleInfo> getCustomServices() {
        return customServices;
    }
}
