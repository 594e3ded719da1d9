/*
 * Checks file hashing and the APK digest cache. FileUtils.hashFile must match a hex SHA-256
 * computed directly with MessageDigest and ByteArrayBuilder.toHex over a 5000-byte file. The
 * cache's lookup for a PackageInfo pointing at that same file returns null, and hashing a
 * zero-length file also returns null.
 */
package com.huawei.updatesdk.digest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.huawei.updatesdk.base.app.context.ContextHolder;
import com.huawei.updatesdk.core.util.ByteArrayBuilder;
import com.huawei.updatesdk.core.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkDigestCacheTest {

    @Test
    public void apkDigestIsTheFileSha256AndEmptyOrHiddenAlgorithmGivesNone() throws Exception {
        ContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
        File apk = File.createTempFile("app", ".apk");
        byte[] bytes = new byte[5000];
        // Each byte is its index cut to eight bits, so values run 0 to 127, then -128 to -1, and
        // the pattern repeats through the file.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(apk.toPath(), bytes);

        String expected = ByteArrayBuilder.toHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        assertEquals(expected, FileUtils.hashFile(apk.getPath(), "SHA-256"));

        // the cache names its algorithm with a hidden string (""), which no provider serves
        PackageInfo info = new PackageInfo();
        info.packageName = "market.app";
        info.versionCode = 3;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.sourceDir = apk.getPath();
        assertNull(ApkDigestCache.getInstance().getApkDigest(info));

        File empty = File.createTempFile("empty", ".apk");
        // A freshly created temp file has no bytes, and hashFile gives null for it rather than the
        // digest of empty input.
        assertNull(FileUtils.hashFile(empty.getPath(), "SHA-256"));
    }
}
