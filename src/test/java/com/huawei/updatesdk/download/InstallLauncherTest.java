/*
 * Follows an APK install through InstallLauncher and PackageInstallerActivity, recording each
 * event as "event:code" through a listener registered before and removed after each test. For an
 * existing file, startInstall starts the installer activity, and for a missing file it starts
 * nothing. The activity asks the system installer with ACTION_INSTALL_PACKAGE and a readable
 * content URI, then reports the returned result code. A successful run therefore records codes 1
 * and -1 (RESULT_OK), and a missing file records -10003.
 */
package com.huawei.updatesdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;

import com.huawei.updatesdk.b.listener.EventDispatcher;
import com.huawei.updatesdk.b.listener.Listener;
import com.huawei.updatesdk.base.app.context.ContextHolder;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InstallLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    // status and result code share the hidden extra key (""), so the intent keeps the result code
    private final Listener listener = (event, intent) -> events.add(event + ":" + intent.getIntValue("", 0));

    @Before
    public void setUp() {
        ContextHolder.getInstance().setContext(app);
        EventDispatcher.getDispatcher().addListener(listener);
    }

    @After
    public void tearDown() {
        EventDispatcher.getDispatcher().removeListener(listener);
    }

    @Test
    public void installerGetsTheApkAndReportsTheSystemInstallersResult() throws Exception {
        // A three-byte file in the app's files directory; its name and its size of 3 are checked
        // later through the content URI.
        File apk = File.createTempFile("update", ".apk", app.getFilesDir());
        Files.write(apk.toPath(), new byte[] {1, 2, 3});

        InstallLauncher.startInstall(app, apk.getPath(), "market.app");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());
        // path and package name share the hidden extra key: the package name, put last, stays
        assertEquals("market.app", started.getStringExtra(""));

        // The activity is built by hand with the path under the shared extra key, because the
        // intent startInstall sent holds the package name there instead.
        Intent withPath = new Intent(app, PackageInstallerActivity.class).putExtra("", apk.getPath());
        ActivityController<PackageInstallerActivity> controller =
                Robolectric.buildActivity(PackageInstallerActivity.class, withPath).create();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult install = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.intent.getAction());
        // the installer gets a content URI it may read, which serves the APK
        assertEquals("content", install.intent.getData().getScheme());
        assertTrue((install.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying through the app's own resolver reads the provider behind the URI: the display
        // name must equal the file's name and the size its byte count.
        try (Cursor apkInfo = app.getContentResolver().query(install.intent.getData(), null, null, null, null)) {
            assertTrue(apkInfo.moveToFirst());
            assertEquals(apk.getName(), apkInfo.getString(apkInfo.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, apkInfo.getLong(apkInfo.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Feeding RESULT_OK back to the activity produces the second event, whose code is -1.
        shadow.receiveResult(install.intent, Activity.RESULT_OK, null);

        assertEquals(List.of("2:1", "2:-1"), events);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void installerWithoutApkReportsStatusFourMissingFile() {
        // The path names a file in the cache directory that was never created.
        InstallLauncher.startInstall(app, new File(app.getCacheDir(), "none.apk").getPath(), "market.app");
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent withPackageOnly = new Intent(app, PackageInstallerActivity.class).putExtra("", "market.app");
        // With only the package name under the extra key, the activity has no file to hand to the
        // installer.
        Robolectric.buildActivity(PackageInstallerActivity.class, withPackageOnly).create();

        // Across both calls, the listener sees code 1 once and -10003 twice, all under event 2.
        assertEquals(List.of("2:1", "2:-10003", "2:-10003"), events);
    }
}
