package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticInfoTest {

    @Test
    public void uploadIsTriedOnceADayAndEndsInItsErrorPathUnderTheHiddenCharset() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            SDKUrlConfig.setBiUploadServiceUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/bi");
            assertTrue(DiagnosticInfo.buildDiagnosticInfo(app).endsWith(app.getPackageName()));
            assertTrue(DiagnosticInfo.isUploadDue());
            BlockingQueue<Boolean> results = new ArrayBlockingQueue<>(2);

            DiagnosticInfo.uploadInfoAsync(results::add, app);

            // the encoded info is made into text in a hidden charset (""), which fails before the POST
            assertEquals(Boolean.FALSE, results.poll(5, TimeUnit.SECONDS));
            assertEquals(0, requests.get());
            assertFalse(DiagnosticInfo.isUploadDue());
        } finally {
            server.stop(0);
        }
    }
}
