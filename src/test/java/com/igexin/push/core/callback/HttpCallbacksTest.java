/*
 * Drives the HTTP result callbacks, both through HttpTask.run and by handing bytes straight to
 * onResult. They run against an in-process HttpServer that counts requests and answers every path
 * with a 1×1 PNG. Setup also initializes the SDK so the callbacks' settings writes have a
 * database. Where HttpTask fails before any request (the count stays 0), the tests call onResult
 * directly to check the rest of each callback's work.
 */
package com.igexin.push.core.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.igexin.base.common.crypto.Codec;
import com.igexin.push.config.SdkSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.bean.ActionSettings;
import com.igexin.push.e.net.HttpTask;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.sdk.PushManager;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbacksTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Counts requests reaching the server; 0 shows a download failed before sending.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Listener calls in order: the loaded bean, or "failed".
     */
    private final List<Object> calls = new ArrayList<>();
    private final ImageLoadListener listener = new ImageLoadListener() {
        @Override
        public void onLoaded(BaseActionBean actionBean) {
            calls.add(actionBean);
        }

        @Override
        public void onFailed() {
            calls.add("failed");
        }
    };
    private HttpServer server;
    private String url;
    private byte[] png;

    @Before
    public void startServer() throws Exception {
        // One opaque red pixel encoded as PNG, so the answer is a real decodable image.
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xffff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The body length is known up front, so it is sent as a fixed Content-Length.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img";
        // the callbacks run in the started SDK: their settings are stored through its database
        PushManager.getInstance().initialize(app);
        PushConfig.context = app;
        // Cleared so the IDC tests can tell whether a callback set it.
        PushConfig.activeTime = 0;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aDownloadedImageIsWrittenAsPngIntoTheImageFolderAndTheListenerTold() throws Exception {
        File dir = new File(app.getCacheDir(), "images");
        // The trailing separator matters: the written file must land directly in dir, checked
        // through getParentFile.
        PushConfig.imageDir = dir.getPath() + File.separator;
        ActionSettings bean = new ActionSettings();
        BitmapCallback callback = new BitmapCallback(url, "pic", "", bean, BitmapCallback.TYPE_PRIMARY, listener);

        // the request method is a hidden "": the download fails before it reaches the server
        new HttpTask(callback).run();
        assertEquals(0, requests.get());
        assertEquals("failed", calls.remove(0));

        // Given the PNG bytes, the callback tells the listener with the same bean and stores the
        // written file's path in bean.group.
        callback.onResult(png);
        assertEquals(bean, calls.get(0));
        File file = new File(bean.group);
        assertEquals(dir, file.getParentFile());
        assertTrue(file.length() > 0);
    }

    @Test
    public void anUploadCountsAsDoneOnlyWhenTheAnswerSaysOk() {
        BiUploadCallback callback = new BiUploadCallback(url, "log".getBytes());

        // An empty object, or a value other than the ok one, leaves the upload undone.
        callback.onResult("{}".getBytes());
        assertFalse(callback.uploaded);
        callback.onResult("{\"\":\"no\"}".getBytes());
        assertFalse(callback.uploaded);
        // keys and the ok value are hidden: "" answers "" for done
        callback.onResult("{\"\":\"\"}".getBytes());
        assertTrue(callback.uploaded);
    }

    @Test
    public void anIdcAnswerIsDecryptedParsedAndKeptWithTheAddressList() throws Exception {
        PushConfig.cryptKey = "key";
        PushConfig.activeTime = 1;
        int timeout = SdkSettings.sendTimeout;
        JSONArray idcList = new JSONArray().put("http://127.0.0.1:1/idc");
        String config = "{\"sendTimeout\":" + (timeout + 5) + "}";
        // Built as the server sends it: the config is encrypted with the same key as cryptKey,
        // then Base64 without line breaks. sendTimeout + 5 makes the applied setting visible.
        byte[] answer = Base64.encode(Codec.encrypt(config.getBytes(), "key"), Base64.NO_WRAP);

        new IdcConfigCallback(url, idcList).onResult(answer);

        assertEquals(timeout + 5, SdkSettings.sendTimeout);
        // SdkSettings is static, so the old timeout is put back for later tests.
        SdkSettings.sendTimeout = timeout;
        // activeTime is reset from 1 to 0 on success.
        assertEquals(0, PushConfig.activeTime);
        Properties saved = new Properties();
        // The decrypted config text and the idc list's toString are both saved in
        // push_values.properties.
        try (FileInputStream in = new FileInputStream(new File(app.getFilesDir(), "push_values.properties"))) {
            saved.load(in);
        }
        assertEquals(config, saved.getProperty("config"));
        assertEquals(idcList.toString(), saved.getProperty("idc"));
    }

    @Test
    public void aFailedOrUnreadableIdcAnswerKeepsTheTimeOfTheFailure() {
        IdcConfigCallback callback = new IdcConfigCallback(url, new JSONArray());

        new HttpTask(callback).run();
        assertEquals(0, requests.get());
        // The failed request stores a non-zero activeTime.
        assertNotEquals(0, PushConfig.activeTime);

        PushConfig.activeTime = 0;
        try {
            // Bytes that are not Base64 may throw, but activeTime is set again either way.
            callback.onResult("not base64 @@".getBytes());
        } catch (RuntimeException expected) {
            // handed on to HttpTask, which drops it
        }
        assertNotEquals(0, PushConfig.activeTime);
    }
}
