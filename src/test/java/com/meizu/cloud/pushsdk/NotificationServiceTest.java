package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MessageHandler;

import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void startedServiceHandsTheIntentToTheHandlers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final BlockingQueue<Object[]> calls = new ArrayBlockingQueue<Object[]>(10);
        PushComponents.getInstance(app).setMessageHandler((MessageHandler) Proxy.newProxyInstance(
                MessageHandler.class.getClassLoader(), new Class<?>[]{MessageHandler.class},
                (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args[1]});
                    return null;
                }));
        // Every action is a hidden string (""): the through-message handler is the first to take
        // an intent without extras, and hands it to the app as it is.
        Intent intent = new Intent("");

        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);

        Object[] call = calls.poll(5, TimeUnit.SECONDS);
        assertEquals("onMessageIntent", call[0]);
        assertSame(intent, call[1]);
    }
}
