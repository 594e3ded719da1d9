package unnamed;

import android.content.Context;

import java.util.List;

/** A module named in the service discovery meta-data; it describes the services it offers. */
public interface ServiceModule {

    void initialize(Context context);

    List<ModuleInfo> getModuleInfos(Context context);
}
