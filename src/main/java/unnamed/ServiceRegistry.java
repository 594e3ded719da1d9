package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The services of an app instance, by the type they are asked for. */
public class ServiceRegistry {

    public final Map<Class<?>, ModuleInfo> services = new HashMap<>();

    public ServiceRegistry(List<ModuleInfo> infos) {
        addServices(infos);
    }

    public void addServices(List<ModuleInfo> infos) {
        if (infos == null) {
            return;
        }
        for (ModuleInfo info : infos) {
            services.put(info.getServiceType(), info);
        }
    }
}
