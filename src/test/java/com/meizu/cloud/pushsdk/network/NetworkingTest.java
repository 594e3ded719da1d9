/*
 * Drives the Networking request builder against a local HTTP server that is created before each
 * test and stopped after it. Three paths answer in fixed ways: /echo returns the request method
 * followed by the request body, /fail returns status 500 with a JSON body, and /icon returns a 4×3
 * PNG. Each test builds a request from base, runs execute() synchronously, and inspects the
 * ImageResult it gets back: its success flag, its result, and the error's code, body and cause.
 */
package com.meizu.cloud.pushsdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.meizu.cloud.pushsdk.network.common.ImageResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {
    private HttpServer server;
    /**
     * base is the server address including the port picked at setUp.
     */
    private String base;

    /**
     * The headers go out with body.length as the content length before the body is written;
     * closing the stream ends the exchange.
     */
    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, which is read back at the end of setUp, so
        // tests never clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoing "METHOD body" lets one assertion check both the HTTP verb used and how the form
        // was encoded.
        server.createContext("/echo", exchange -> answer(exchange, 200, "text/plain",
                (exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/fail", exchange -> answer(exchange, 500, "text/plain", "{\"code\":\"110001\"}".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/icon", exchange -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // The 4-pixel width is the value the image test checks after decoding.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            answer(exchange, 200, "image/png", png.toByteArray());
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stopping with a zero delay frees the server at once, so the next test's setUp can start
        // its own.
        server.stop(0);
    }

    @Test
    public void postSendsItsFormAndReturnsTheBody() {
        // The space in "10 01" shows the form encoding: the echo comes back as "appId=10+01".
        ImageResult result = Networking.post(base + "/echo")
                .addParams(Collections.singletonMap("appId", "10 01"))
                .build().execute();

        assertTrue(result.isSuccess());
        assertEquals("POST appId=10+01", result.getResult());
    }

    @Test
    public void serverErrorCarriesItsCodeAndBody() {
        ImageResult result = Networking.get(base + "/fail").build().execute();

        assertFalse(result.isSuccess());
        // The error carries the HTTP status as its code and the response body unchanged.
        assertEquals(500, result.getError().getErrorCode());
        assertEquals("{\"code\":\"110001\"}", result.getError().getErrorBody());
    }

    @Test
    public void imageAnswerIsDecodedToABitmap() {
        ImageResult result = Networking.get(base + "/icon").build().execute();

        assertTrue(result.isSuccess());
        // For an image/png answer, the result is a Bitmap whose width matches the 4-pixel image
        // the server produced.
        assertEquals(4, ((Bitmap) result.getResult()).getWidth());
    }
}
