/*
 * Checks that FileDownloader.download fetches an entry's target URL into a local file only when
 * the connectivity lookup through GtcProvider's context succeeds. A loopback MockWebServer serves
 * one queued body. The first run uses the plain application context and expects an
 * IllegalStateException, no request and no file. The second run swaps in a ContextWrapper that
 * maps the looked-up service name onto the connectivity service, and expects the body on disk and
 * one request for the target path. GtcProvider's context is shared static state, so the test sets
 * it back to the application afterwards.
 */
package com.getui.gtc.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.entity.TaskConfig;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and server.url builds the target from that
        // port, so start has to run before any url call.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void entryTargetIsDownloadedOnceTheNetworkCheckCanReachItsService() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Only a single response is queued, and the request count of zero checked later shows that
        // the first attempt never uses it.
        server.enqueue(new MockResponse().setBody("plugin-bytes"));
        TaskConfig.ConfigEntry entry = new TaskConfig.ConfigEntry();
        entry.entryId = 7;
        entry.target = server.url("/plugin.jar").toString();
        File target = new File(app.getFilesDir(), "plugin.jar");

        // the connectivity service is asked for by a hidden name (""): on the app's context no network is seen
        GtcProvider.setContext(app);
        try {
            FileDownloader.download(entry, target.getPath());
            fail("no network without the connectivity service");
        } catch (IllegalStateException expected) {
            assertEquals(0, server.getRequestCount());
            assertFalse(target.exists());
        }

        // a context that answers that name with the connectivity service, as the device's would
        GtcProvider.setContext(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Only the name returned by H1e40f260._se_v1 is redirected to the connectivity
                // service; every other name falls through to the application's own services.
                return H1e40f260._se_v1("").intern().equals(name)
                        ? super.getSystemService(Context.CONNECTIVITY_SERVICE) : super.getSystemService(name);
            }

            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself keeps the redirect in force if the downloader moves
                // to the application context; returning the base application would bypass the
                // override.
                return this;
            }
        });
        try {
            FileDownloader.download(entry, target.getPath());
        } finally {
            // Restoring the plain context in finally keeps the shared static from carrying into
            // other tests even when the download throws.
            GtcProvider.setContext(app);
        }
        assertTrue(target.exists());
        assertEquals("plugin-bytes", new String(Files.readAllBytes(target.toPath())));
        // takeRequest returns the one recorded request, so this shows the file came from the
        // entry's target path.
        assertEquals("/plugin.jar", server.takeRequest().getPath());
    }
}
