package com.vivo.push.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.push.ClientRequest;
import com.vivo.push.message.IntPairMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ComponentToggleTaskTest {

    @Test
    public void stateTwoDisablesTheSdkServiceAndReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // the component actions are hidden strings, so at run time they are "", as is the push service's:
        // the app's own service answers it too, but only a system app's is taken for the push service
        ComponentName service = new ComponentName(app, "app.host.SdkService");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(""));
        ComponentName receiver = new ComponentName(app, "app.host.SdkReceiver");
        ActivityInfo receiverInfo = new ActivityInfo();
        receiverInfo.packageName = app.getPackageName();
        receiverInfo.name = receiver.getClassName();
        pm.addOrUpdateReceiver(receiverInfo);
        pm.addIntentFilterForReceiver(receiver, new IntentFilter(""));
        // both values sit under the same hidden key: first = second = 2 (off)
        Bundle bundle = new Bundle();
        bundle.putInt("", 2);
        IntPairMessage message = new IntPairMessage();
        message.readFrom(new ClientRequest(null, null, bundle));
        ComponentToggleTask task = new ComponentToggleTask(message);
        task.context = app;

        task.run();

        PackageManager packageManager = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                packageManager.getComponentEnabledSetting(service));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                packageManager.getComponentEnabledSetting(receiver));
    }
}
