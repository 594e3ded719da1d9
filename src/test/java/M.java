import android.content.Context;

import java.util.Collections;
import java.util.List;

import unnamed.ModuleInfo;
import unnamed.ServiceModule;

/**
 * A service module for AppInstanceTest. The discovery code splits meta-data keys with a hidden
 * separator that is "" at run time, so only a one-letter class name in the default package is found.
 */
public class M implements ServiceModule {

    @Override
    public void initialize(Context context) {
    }

    @Override
    public List<ModuleInfo> getModuleInfos(Context context) {
        return Collections.singletonList(new ModuleInfo(Runnable.class, Thread.class));
    }
}
