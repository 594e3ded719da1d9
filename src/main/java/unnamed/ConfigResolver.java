package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Resolvers that compute a configuration value from an instance's options, by name. */
public class ConfigResolver {

    /** Computes a value from the options, or {@code null}. */
    public interface Resolver {
        String resolve(AppOptions options);
    }

    private static final Map<String, Resolver> RESOLVERS = new HashMap<>();

    public static synchronized void register(String name, Resolver resolver) {
        RESOLVERS.put(name, resolver);
    }
}
