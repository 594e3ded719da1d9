/*
 * Drives the message handlers' parseIntent and notifyMessage steps, or their validity and display
 * steps, and records what reaches the app through a MessageHandler proxy. The proxy stores each
 * call's method name and last argument, so a test checks which callback ran and with what status
 * or message. Beside the callback, each test checks the handler's effect on state: a push id,
 * alias or switch stored through PackageUtils, a shown notification, a started activity or a
 * recorded ad package.
 */
package com.meizu.cloud.pushsdk.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.a.e.f;
import com.meizu.cloud.pushsdk.handler.a.unregister.SubAliasHandler;
import com.meizu.cloud.pushsdk.handler.a.unregister.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.click.AdvertisementHandler;
import com.meizu.cloud.pushsdk.handler.click.NotificationClickHandler;
import com.meizu.cloud.pushsdk.handler.click.PassThroughHandler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.intent.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Intent extras and actions are hidden strings (""), so one intent cannot carry both a payload
// and a message: the message kinds are parsed and handed on here by the steps handleIntent runs.
@RunWith(RobolectricTestRunner.class)
public class MessageHandlersTest {
    // The filter JSON (keys hidden) under the message's private key "push-1": see NotificationFilterTest
    private static final String TOKEN = "{\"push-1\":{\"\":\"2000000000\"}}";

    private Application app;
    /**
     * Copy-on-write so entries added off the test thread are seen by the assertions.
     */
    private final List<Object[]> calls = new CopyOnWriteArrayList<Object[]>();
    private MessageHandler recorder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        recorder = (MessageHandler) Proxy.newProxyInstance(MessageHandler.class.getClassLoader(),
                new Class<?>[]{MessageHandler.class}, (proxy, method, args) -> {
                    // The last argument is the status or message object, which the tests cast to
                    // its type.
                    calls.add(new Object[]{method.getName(), args[args.length - 1]});
                    // null is returned for every recorded callback.
                    return null;
                });
    }

    /**
     * Every message shares the title, content and notifyId 5 that the display test reads, and
     * carries push-1 as its private key for the token filter; extraJson is spliced inside the
     * top-level object, so it starts with a comma.
     */
    private static MessageV3 message(String extraJson) {
        return MessageV3.parse("app.host", "app.host", "0", "push-1", "2000000000", "seq-1",
                "{\"title\":\"t 2000000000\",\"content\":\"2000000000\",\"notifyId\":5,"
                        + "\"\":{\"\":{\"\":\"push-1\"}}" + extraJson + "}", false, 0L);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void unRegisterStatusClearsPushIdAndReachesOnUnRegisterStatus() {
        // A push id is stored first so the test can show that the unregister clears it.
        PackageUtils.setPushId(app, "push-9", "app.host");
        f handler = new f(app, recorder);

        // Code 200 with success true parses into a successful UnRegisterStatus.
        Object status = handler.parseIntent(new Intent("").putExtra("", "{\"code\":\"200\",\"value\":{\"success\":true}}"));
        // notifyMessage hands the status to the app and clears the stored push id.
        handler.notifyMessage(status, null);

        assertEquals("onUnRegisterStatus", calls.get(0)[0]);
        assertTrue(((UnRegisterStatus) calls.get(0)[1]).isUnRegisterSuccess());
        assertEquals("", PackageUtils.getPushId(app, "app.host"));
    }

    @Test
    public void subAliasStatusStoresTheAliasAndReachesOnSubAliasStatus() {
        SubAliasHandler handler = new SubAliasHandler(app, recorder);

        // the success code is a hidden string ("")
        Object status = handler.parseIntent(new Intent("").putExtra("", "{\"code\":\"\",\"value\":{\"alias\":\"shop-42\"}}"));
        handler.notifyMessage(status, null);

        assertEquals("onSubAliasStatus", calls.get(0)[0]);
        // The alias is stored for the calling package app.host and read back here.
        assertEquals("shop-42", PackageUtils.getSubAlias(app, "app.host"));
    }

    @Test
    public void switchStatusStoresTheSwitchesThatGateTheMessageHandlers() {
        SwitchStatusHandler handler = new SwitchStatusHandler(app, recorder);
        Intent intent = new Intent("").putExtra("", new PushSwitchStatus(
                "{\"code\":\"\",\"value\":{\"switchNotificationMessage\":false,\"switchThroughMessage\":true}}"));

        // Storing the switches changes which handlers will take an intent, as the two checks below
        // show.
        handler.notifyMessage(handler.parseIntent(intent), null);

        assertEquals("onPushSwitchStatus", calls.get(0)[0]);
        // switchNotificationMessage false turns NotificationHandler away while
        // switchThroughMessage true still lets ThroughMessageHandler match.
        assertFalse(new NotificationHandler(app, recorder).messageMatch(new Intent("").putExtra("", "")));
        assertTrue(new ThroughMessageHandler(app, recorder).messageMatch(new Intent("").putExtra("", "")));
    }

    @Test
    public void passThroughMessageReachesTheAppWithItsParameters() {
        PassThroughHandler handler = new PassThroughHandler(app, recorder);

        Object m = handler.parseIntent(new Intent("").putExtra("", "{\"title\":\"t\",\"params\":{\"k\":\"v\"}}"));
        handler.notifyMessage(m, null);

        assertEquals("onPassThroughMessage", calls.get(0)[0]);
        // params reaches the app as its self-defined content, serialized back to JSON text.
        assertEquals("{\"k\":\"v\"}", ((MzPushMessage) calls.get(0)[1]).getSelfDefineContentString());
    }

    @Test
    public void arrivedNotificationPassesItsTokenFilterAndIsShownInItsStyle() {
        // The stored token holds the filter that isValid checks the message against.
        PackageUtils.setPrivateToken(app, "app.host", TOKEN);
        NotificationHandler handler = new NotificationHandler(app, recorder);
        MessageV3 m = message(",\"notificationStyle\":{\"baseStyle\":2,\"innerStyle\":1,\"expandableText\":\"more\"}");

        assertTrue(handler.isValid(m, ""));
        // The built notification is posted under notifyId 5, and the app is first offered the
        // builder through customizeNotificationBuilder.
        handler.notifyMessage(m, handler.buildNotification(m));

        assertEquals("customizeNotificationBuilder", calls.get(0)[0]);
        Notification shown = shadowOf(notificationManager()).getNotification(5);
        assertEquals("t 2000000000", shown.extras.getString(Notification.EXTRA_TITLE));
        // baseStyle 2 with expandableText puts "more" into the big-text extra.
        assertEquals("more", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void clickStartsTheActivityAndClearsTheNotification() throws Exception {
        MessageV3 m = message(",\"clickType\":1,\"activity\":\"app.host.MainActivity\"");
        // Showing the notification first gives the click a notification to clear.
        new DefaultNotification(app, new PushNotificationBuilder(app)).show(m);

        new NotificationClickHandler(app, recorder).notifyMessage(m, null);

        // clickType 1 with an activity name starts that activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("app.host.MainActivity", started.getComponent().getClassName());
        assertEquals("onNotificationClicked", calls.get(0)[0]);
        // Clearing can finish on another thread, so the test polls for up to about 5 seconds.
        for (int i = 0; i < 100 && shadowOf(notificationManager()).size() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, shadowOf(notificationManager()).size());
    }

    @Test
    public void advertisementReachesTheAppAndRecordsItsPackage() {
        MessageV3 m = message(",\"advertisementOption\":{\"adPackage\":\"ad.pkg\",\"adInstallPackage\":\"ad.installer\"}");

        new AdvertisementHandler(app, recorder).notifyMessage(m, null);

        assertEquals("onAdvertisementMessage", calls.get(0)[0]);
        // A positive install time shows the handler recorded adPackage.
        assertTrue(PackageUtils.getPackageInstallTime(app, "ad.pkg") > 0);
    }
}
