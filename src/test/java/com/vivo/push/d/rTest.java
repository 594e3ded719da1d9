/*
 * Tests r on an InsideNotificationCommand when the app's own push client is switched off. setUp
 * takes the application and its NotificationManager and initialises PushManager2. handlerFor wraps
 * an item in a command and builds r with the app context and a fresh RecordingCallback. The test
 * disables PushReceiver and installs a system push-service package whose service cannot be bound.
 * After the handler runs, it expects a service start of type 2012 carrying report code 2101, and
 * no posted notification.
 */
package com.vivo.push.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager2;
import com.vivo.push.message.InsideNotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.sdk.PushReceiver;
import com.vivo.push.sdk.RecordingCallback;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class rTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PushManager2.getInstance().init(app);
    }

    private r handlerFor(InsideNotificationItem item) {
        InsideNotificationCommand command = new InsideNotificationCommand();
        // The item is set directly, so no bundle parsing through readFrom takes part in these
        // tests.
        command.item = item;
        r handler = new r(command);
        handler.context = app;
        handler.setCallback(new RecordingCallback());
        return handler;
    }

    @Test
    public void appWithoutPushClientReports2101AndPostsNothing() {
        // Switching off the app's own PushReceiver component sets up the case in the test name: an
        // app without a push client.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, PushReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        ComponentName service = new ComponentName("push.service.app", "push.service.app.PushService");
        PackageInfo info = new PackageInfo(); // the device's push service is a system app
        info.packageName = service.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(""));
        // Binding to this service fails, so the report shows up among the started service intents
        // read below.
        shadowOf(app).declareComponentUnbindable(service);

        // An item with default fields is enough, since nothing is expected to be posted.
        handlerFor(new InsideNotificationItem()).run();
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Only the newest start is checked, so any earlier starts during the run do not affect the
        // result.
        Intent report = started.get(started.size() - 1);
        assertEquals(2012, report.getIntExtra(PushCommand.KEY_TYPE, -1));
        // the report code is the MapCommand's last value under the hidden key
        assertEquals(2101L, report.getLongExtra("", 0));
        assertEquals(0, manager.getActiveNotifications().length);
    }
}
