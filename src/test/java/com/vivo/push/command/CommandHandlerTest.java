/*
 * Drives PushManager2.sendCommand against a fake push-service package installed into Robolectric's
 * package manager, then reads back the service intents that get started. setUp initialises
 * PushManager2 with each test's application. installPushService installs a system package with a
 * PushService component that has a filter but cannot be bound. lastStartedService returns the
 * newest recorded start. A normal command is expected to arrive with type 2008, and a disabled app
 * or component is expected to get type 2001 instead.
 */
package com.vivo.push.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager2;
import com.vivo.push.message.StringCommand;
import com.vivo.push.message.StringListCommand;
import com.vivo.push.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class CommandHandlerTest {
    private static final String SERVICE_PKG = "push.service.app";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // PushManager2 is initialised with this test's new application before any command is sent.
        PushManager2.getInstance().init(app);
    }

    private void installPushService(boolean enabled) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICE_PKG;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = SERVICE_PKG;
        // This flag is what the tests switch: false disables the whole package, which is the first
        // case in disabledPushServiceGetsAPingInstead.
        info.applicationInfo.enabled = enabled;
        info.applicationInfo.flags = android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        pm.installPackage(info);
        ComponentName service = new ComponentName(SERVICE_PKG, SERVICE_PKG + ".PushService");
        pm.addServiceIfNotPresent(service);
        // the push service's action is a hidden string (""); its IPC does not bind here, so the intent route is taken
        pm.addIntentFilterForService(service, new IntentFilter(""));
        // Robolectric then returns false from bindService for this component.
        shadowOf(app).declareComponentUnbindable(service);
    }

    private Intent lastStartedService() {
        // the first one is the (refused) bind of the push service's IPC
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // This does not remove entries, so each later call in the same test sees the newest start.
        // On an empty list the index is -1, and get throws IndexOutOfBoundsException.
        return started.get(started.size() - 1);
    }

    @Test
    public void commandGoesToThePushServiceApp() {
        installPushService(true);

        PushManager2.getInstance().sendCommand(new StringCommand("name"));

        Intent started = lastStartedService();
        assertEquals(SERVICE_PKG, started.getPackage());
        assertEquals(2008, started.getIntExtra(PushCommand.KEY_TYPE, -1));
        assertEquals("app.host", started.getStringExtra(PushCommand.KEY_PKG));
    }

    @Test
    public void disabledPushServiceGetsAPingInstead() {
        installPushService(false);

        PushManager2.getInstance().sendCommand(new StringCommand("name"));

        Intent started = lastStartedService();
        // With the package disabled the last start carries type 2001, not the command's 2008.
        assertEquals(2001, started.getIntExtra(PushCommand.KEY_TYPE, -1));

        // the app enabled, its push service component disabled
        installPushService(true);
        // The package is reinstalled as enabled, and then only its PushService component is
        // switched off, so this case checks the component-level setting on its own.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(SERVICE_PKG, SERVICE_PKG + ".PushService"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        PushManager2.getInstance().sendCommand(new StringCommand("name"));
        assertEquals(2001, lastStartedService().getIntExtra(PushCommand.KEY_TYPE, -1));

        // a package command gets one result, that of the disabled service
        Logger2.setDebug(true);
        // Debug logging is on only around this send, so this send alone writes to the PushManager2
        // tag and the single-entry list below can be expected. finally turns it off again even if
        // sending throws.
        try {
            PushManager2.getInstance().sendCommand(new StringListCommand(true, "app.host", new ArrayList<>()));
        } finally {
            Logger2.setDebug(false);
        }
        List<String> results = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushManager2")) {
            results.add(item.msg);
        }
        assertEquals(List.of("command result null: 1004"), results);
        // The StringListCommand also ends in a 2001 start, like the two StringCommand cases before
        // it.
        assertEquals(2001, lastStartedService().getIntExtra(PushCommand.KEY_TYPE, -1));
    }
}
