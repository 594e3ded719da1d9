package unnamed;

/** One service offered by a module: the type it is asked for by and the class that implements it. */
public class ModuleInfo {

    private final Class<?> serviceType;

    private final Class<?> implementation;

    public ModuleInfo(Class<?> serviceType, Class<?> implementation) {
        this.serviceType = serviceType;
        this.implementation = implementation;
    }

    public Class<?> getServiceType() {
        return serviceType;
    }
}
