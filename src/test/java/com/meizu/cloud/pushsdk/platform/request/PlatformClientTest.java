/*
 * Tests PlatformClient's request methods when no platform can be reached, and its methods that
 * clear notifications. register and subAlias return before they finish: their outcome comes back
 * as a broadcast, which Robolectric's application shadow records and awaitBroadcast waits for. The
 * status object in that broadcast carries the failure code. The notification test posts three
 * notifications, removes one by id and then one by tag, and waits after each call because the
 * removal also finishes later.
 */
package com.meizu.cloud.pushsdk.platform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.meizu.cloud.pushsdk.base.DeviceIdentifier;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformClientTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Polls up to 100 times at 50 ms intervals, about 5 seconds, and then asserts once more. A
     * condition that never holds therefore fails the test instead of hanging it.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private Intent awaitBroadcast() throws InterruptedException {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        await(() -> !sent.isEmpty());
        // The first recorded broadcast is taken as the request's answer; each test starts with a
        // fresh application, so no earlier broadcast is in the list.
        return sent.get(0);
    }

    // A device id is known (the telephony service answers the hidden service name ""), so no retry waits for one
    private void knowDeviceId() {
        // Without this permission the shadowed telephony manager would not hand out the device id
        // set below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephonyManager = app.getSystemService(TelephonyManager.class);
        shadowOf(telephonyManager).setDeviceId("867530900000001");
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Every other service name falls through to the real application.
                return name.isEmpty() ? telephonyManager : super.getSystemService(name);
            }
        };
        // The returned id is discarded; the call only has to run with the wrapped context.
        DeviceIdentifier.getDeviceId(context);
    }

    @Test
    public void registerWithoutReachablePlatformBroadcastsTheFailureStatus() throws Exception {
        knowDeviceId();

        PlatformClient.getInstance(app).register("100001", "app-key", "app.host");

        Intent intent = awaitBroadcast();
        // The status broadcast is addressed to the package given to register.
        assertEquals("app.host", intent.getPackage());
        RegisterStatus status = (RegisterStatus) intent.getSerializableExtra("");
        // the platform URL is hidden (""): the request fails before any connection, with code 0
        assertEquals("0", status.getCode());
        // After the failed registration, no push id is stored for the package, so getPushId
        // returns "".
        assertEquals("", PackageUtils.getPushId(app, "app.host"));
    }

    @Test
    public void setAliasWithoutReachablePlatformBroadcastsTheFailureStatus() throws Exception {
        // Unlike the register test, no device id is prepared here, yet the failure status still
        // arrives.
        PlatformClient.getInstance(app).subAlias("100001", "app-key", "app.host", "PUSHID", 0, "shop-42");

        SubAliasStatus status = (SubAliasStatus) awaitBroadcast().getSerializableExtra("");
        assertEquals("0", status.getCode());
    }

    @Test
    public void notificationsAreClearedByIdAndByKey() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Posting requires a small icon; "push" is the channel id the builder takes.
        Notification notification = new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        manager.notify(1, notification);
        manager.notify(2, notification);
        // Ids 1 and 2 are untagged, while id 3 carries the tag "news", so it can be cleared only
        // through the tag.
        manager.notify("news", 3, notification);

        // The removal of id 1 is checked by waiting until two notifications remain.
        PlatformClient.getInstance(app).clearNotifyByIds("app.host", new int[]{1});
        await(() -> manager.getActiveNotifications().length == 2);
        PlatformClient.getInstance(app).clearNotifyByKey("app.host", "news");
        await(() -> manager.getActiveNotifications().length == 1);

        // Only id 2 is left after both clears.
        assertEquals(2, manager.getActiveNotifications()[0].getId());
    }
}
