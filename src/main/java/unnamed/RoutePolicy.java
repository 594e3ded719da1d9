package unnamed;

/** The route an app instance's requests take; it picks which configuration key is used. */
public enum RoutePolicy {
    UNKNOWN, PRIMARY, SECONDARY, TERTIARY, QUATERNARY
}
