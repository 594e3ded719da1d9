/*
 * Checks AppInstance.initialize against a ServiceDiscovery service with two meta-data entries: one
 * key names the test module M, and the other names a class that does not exist. Exactly one config
 * is expected in AppInstance.sConfigs, and the default instance must register that same config for
 * Runnable in its module services.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.huawei.agconnect.core.ServiceDiscovery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInstanceTest {

    @Test
    public void initializeRegistersTheModulesNamedInTheDiscoveryMetaData() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceInfo info = new ServiceInfo();
        info.packageName = context.getPackageName();
        info.name = ServiceDiscovery.class.getName();
        info.metaData = new Bundle();
        // hidden value and separator are "": the key "M" names the test module M
        info.metaData.putString("M", "");
        // A key naming a missing class must be skipped without making initialize fail. The size
        // check of 1 below shows it was left out.
        info.metaData.putString("unnamed.NoSuchModule", "");
        shadowOf(context.getPackageManager()).addOrUpdateService(info);

        AppInstance.initialize(context);

        AppInstance instance = (AppInstance) AppInstance.getDefaultInstance();
        assertEquals(1, AppInstance.sConfigs.size());
        // M offers Runnable: its ModuleInfo is in the registry under that type
        assertSame(AppInstance.sConfigs.get(0), instance.moduleServices.services.get(Runnable.class));
    }
}
