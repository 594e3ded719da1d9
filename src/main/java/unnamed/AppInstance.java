package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shared app instances, each bound to one set of app options. */
public class AppInstance extends AppInstanceBase {

    /** Module descriptions, loaded once from the application context. */
    public static List<ModuleInfo> sConfigs;

    /** Lock for blocking calls to the internal instances map. */
    public static final Object LOCK = new Object();

    /** Internal shared instances mapped by the identifier of their options. */
    public static final Map<String, AppInstanceBase> sInstances = new HashMap<>();

    public final AppOptions options;

    public final ServiceRegistry moduleServices;

    public final ServiceRegistry customServices;

    public AppInstance(AppOptions options) {
        this.options = options;
        if (sConfigs == null) {
            Log.e(H1e40f260._se_v1("").intern(),
                    H1e40f260._se_v1("").intern());
        }
        moduleServices = new ServiceRegistry(sConfigs);
        customServices = new ServiceRegistry(null);
        if (options instanceof CustomAppOptions) {
            customServices.addServices(((CustomAppOptions) options).getCustomServices());
        }
    }

    /** Returns the default instance, or {@code null} if it has not been initialized. */
    public static AppInstanceBase getDefaultInstance() {
        return getInstance(H1e40f260._se_v1("").intern());
    }

    /**
     * Returns the instance registered for the given options, creating it if it does not exist yet
     * or if {@code forceCreate} is set.
     */
    public static AppInstanceBase getOrCreate(AppOptions options, boolean forceCreate) {
        synchronized (LOCK) {
            Map<String, AppInstanceBase> instances = sInstances;
            AppInstanceBase instance = instances.get(options.getIdentifier());
            if (instance == null || forceCreate) {
                instance = new AppInstance(options);
                instances.put(options.getIdentifier(), instance);
            }
            return instance;
        }
    }

    /** Gets the shared instance by name; logs a warning and returns {@code null} if missing. */
    public static AppInstanceBase getInstance(String name) {
        synchronized (LOCK) {
            AppInstanceBase instance = sInstances.get(name);
            if (instance == null) {
                if (H1e40f260._se_v1("").intern().equals(name)) {
                    Log.w(H1e40f260._se_v1("").intern(),
                            H1e40f260._se_v1("").intern());
                } else {
                    Log.w(H1e40f260._se_v1("").intern(),
                            H1e40f260._se_v1("").intern() + name);
                }
            }
            return instance;
        }
    }

    /** Initializes the default instance from the options found in the given context. */
    public static synchronized void initialize(Context context) {
        if (sInstances.get(H1e40f260._se_v1("").intern()) != null) {
            Log.w(H1e40f260._se_v1("").intern(),
                    H1e40f260._se_v1("").intern());
            return;
        }
        initialize(context, OptionsLoader.loadOptions(context));
    }

    /** Initializes (or re-creates) the instance for the given options. */
    public static synchronized void initialize(Context context, AppOptions options) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            Log.w(H1e40f260._se_v1("").intern(),
                    H1e40f260._se_v1("").intern());
        } else {
            context = applicationContext;
        }
        AppContext.init(context);
        if (sConfigs == null) {
            sConfigs = new com.huawei.agconnect.core.a.ServiceModuleLoader(context).loadModuleInfos();
        }
        registerResolvers();
        getOrCreate(options, true);
    }

    /** Initializes the instance with options created by the given provider. */
    public static synchronized void initialize(Context context, OptionsProvider optionsProvider) {
        initialize(context,
                optionsProvider.createOptions(context, H1e40f260._se_v1("").intern()));
    }

    /** Registers resolvers that pick a configuration key depending on the route policy. */
    public static void registerResolvers() {
        ConfigResolver.Resolver resolver =
                new ConfigResolver.Resolver() {
                    @Override
                    public String resolve(AppOptions options) {
                        String key;
                        if (options.getRoutePolicy().equals(RoutePolicy.PRIMARY)) {
                            key = H1e40f260._se_v1("").intern();
                        } else if (options.getRoutePolicy().equals(RoutePolicy.TERTIARY)) {
                            key = H1e40f260._se_v1("").intern();
                        } else if (options.getRoutePolicy().equals(RoutePolicy.SECONDARY)) {
                            key = H1e40f260._se_v1("").intern();
                        } else if (options.getRoutePolicy().equals(RoutePolicy.QUATERNARY)) {
                            key = H1e40f260._se_v1("").intern();
                        } else {
                            return null;
                        }

                        return options.getString(key);
                    }
                };
        ConfigResolver.register(H1e40f260._se_v1("").intern(), resolver);
        ConfigResolver.Resolver alternateResolver =
                new ConfigResolver.Resolver() {
                    @Override
                    public String resolve(AppOptions options) {
                        String key;
                        if (options.getRoutePolicy().equals(RoutePolicy.PRIMARY)) {
                            key = H1e40f260._se_v1("").intern();
                        } else if (options.getRoutePolicy().equals(RoutePolicy.TERTIARY)) {
                            key = H1e40f260._se_v1("").intern();
                        } else if (options.getRoutePolicy().equals(RoutePolicy.SECONDARY)) {
                            key = H1e40f260._se_v1("").intern();
                        } else if (options.getRoutePolicy().equals(RoutePolicy.QUATERNARY)) {
                            key = H1e40f260._se_v1("").intern();
                        } else {
                            return null;
                        }

                        return options.getString(key);
                    }
                };
        ConfigResolver.register(H1e40f260._se_v1("").intern(), alternateResolver);
    }

    @Override
    public AppOptions getOptions() {
        return options;
    }
}
