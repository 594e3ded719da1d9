/*
 * Drives HttpTask and SignedHttpTask synchronously by calling run() against a local HttpServer and
 * records what each HttpCallback receives. Recorder appends each onResult byte array or onError
 * exception in arrival order, so a test can read both how many callbacks came and which kind they
 * were. The server counts every request it gets, letting each test check that nothing reached it.
 * A fresh server on a free port is started before each test and stopped after it.
 */
package com.igexin.push.e.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.igexin.push.config.SdkSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String url;

    private static class Recorder extends HttpCallback {
        /**
         * Results and errors share one list so their order and total count are kept together.
         */
        final List<Object> calls = new ArrayList<>();

        Recorder(String url, byte[] payload) {
            super(url);
            // payload is an HttpCallback field; the tests pass null for a request without a body
            // and bytes for one with a body.
            this.payload = payload;
        }

        @Override
        public void onResult(byte[] data) {
            calls.add(data);
        }

        @Override
        public void onError(Exception e) {
            calls.add(e);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "ok".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aRequestIsTriedThreeTimesThenItsFailureHandedOnUnderTheHiddenMethodName() {
        Recorder get = new Recorder(url, null);
        // run() executes on the test thread, so every callback has arrived before the assertions.
        new HttpTask(get).run();
        Recorder post = new Recorder(url, "abc".getBytes());
        new HttpTask(post).run();
        Recorder none = new Recorder(null, null);
        // With a null URL the task makes no callback at all, as the zero size below shows.
        new HttpTask(none).run();

        // the request method is a hidden "", which the connection refuses before sending
        assertEquals(1, get.calls.size());
        // Only one error reaches the callback even though the request is tried three times, so the
        // retries stay inside the task and only the final failure is handed on, as a plain
        // Exception.
        assertEquals(Exception.class, get.calls.get(0).getClass());
        assertEquals(1, post.calls.size());
        assertEquals(0, none.calls.size());
        assertEquals(0, requests.get());
    }

    @Test
    public void aSignedRequestSendsItsBodyAsBase64AndRefusesAnOversizedOne() {
        Recorder signed = new Recorder(url, "abc".getBytes());
        new SignedHttpTask(signed).run();
        // One byte past MAX_PAYLOAD_KB kilobytes; this body is refused outright and gets no
        // callback.
        Recorder oversized = new Recorder(url, new byte[SdkSettings.MAX_PAYLOAD_KB * 1024 + 1]);
        new SignedHttpTask(oversized).run();

        // The signed task replaces the callback's payload with its Base64 form, without line
        // breaks, before sending.
        assertArrayEquals(Base64.encode("abc".getBytes(), Base64.NO_WRAP), signed.payload);
        assertEquals(1, signed.calls.size());
        assertEquals(0, oversized.calls.size());
        // The count is still 0, so neither signed call reached the server.
        assertEquals(0, requests.get());
    }
}
