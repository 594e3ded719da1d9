package unnamed;

/** The options an app instance is created with. */
public interface AppOptions {

    String getIdentifier();

    RoutePolicy getRoutePolicy();

    String getString(String key);
}
