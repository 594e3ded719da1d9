package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Every action and extra key is a hidden string (""): each intent matches the handlers in flag order,
// and the first whose switch lets it take the intent handles it.
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final BlockingQueue<Object[]> calls = new ArrayBlockingQueue<Object[]>(10);
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // PushComponents is a singleton: build it on this test's application
        Field instance = PushComponents.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PushComponents.getInstance(app).setMessageHandler((MessageHandler) Proxy.newProxyInstance(
                MessageHandler.class.getClassLoader(), new Class<?>[]{MessageHandler.class},
                (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args[1]});
                    return null;
                }));
    }

    private Object[] start(Intent intent) throws InterruptedException {
        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        return calls.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void throughMessageHandlerTakesTheIntentFirst() throws Exception {
        Intent intent = new Intent("");

        Object[] call = start(intent);

        assertEquals("onMessageIntent", call[0]);
        assertSame(intent, call[1]);
    }

    @Test
    public void withItsMessageSwitchesOffTheIntentReachesRegistration() throws Exception {
        // the target package is read under the hidden key too, so it is the pushed id
        PackageUtils.setSwitchNotificationMessage(app, "push-9", false);
        PackageUtils.setSwitchThroughMessage(app, "push-9", false);

        Object[] call = start(new Intent("").putExtra("", "push-9"));

        assertEquals("onRegister", call[0]);
        assertEquals("push-9", call[1]);
        assertEquals("push-9", PackageUtils.getPushId(app, "app.host"));
    }
}
