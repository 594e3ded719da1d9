/*
 * Checks that UpdateProvider and CacheFileResolver map a file in the update cache directory to a
 * content URI and back, serve it through openFile, and refuse paths outside that directory. A
 * one-byte file is written where getLocalFile points, round-tripped through toUri and toFile, and
 * read back through the provider. Then an encoded ../ path, a sibling directory whose name starts
 * with the cache directory's name, and a file in that sibling are all refused.
 */
package com.huawei.hms.update.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.availableupdate.CacheFileResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateProviderTest {
    /**
     * Authority under which the provider is set up and URIs are built; both sides have to use the
     * same string.
     */
    private static final String AUTHORITY = "app.host.hms.update.provider";

    @Test
    public void cacheFileMapsToUriAndBackButEscapesAreRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UpdateProvider provider = Robolectric.setupContentProvider(UpdateProvider.class, AUTHORITY);
        File apk = UpdateProvider.getLocalFile(context, "market.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(7);
        }

        CacheFileResolver resolver = new CacheFileResolver();
        resolver.setContext(context);
        Uri uri = resolver.toUri(apk, AUTHORITY);
        assertEquals(apk, resolver.toFile(uri));
        try (FileInputStream in = new FileInputStream(provider.openFile(uri, "r").getFileDescriptor())) {
            assertEquals(7, in.read());
        }

        // Slashes encoded as %2F around .. segments point toward shared_prefs; toFile must not
        // turn them into a path outside the cache directory.
        Uri escape = uri.buildUpon().encodedPath("//..%2F..%2Fshared_prefs%2Fx.xml").build();
        assertNull(resolver.toFile(escape));
        // A sibling named as the cache directory plus a suffix would pass a plain string-prefix
        // check, so this case tests that the comparison stops at a directory boundary.
        String sibling = new File(resolver.getCacheDirPath()).getName() + "-sibling";
        assertNull(resolver.toFile(uri.buildUpon().encodedPath("//..%2F" + sibling + "%2Fx.apk").build()));
        // The reverse direction refuses too: a file in the sibling gets no URI.
        assertNull(resolver.toUri(new File(apk.getParentFile().getParentFile(), sibling + "/x.apk"), AUTHORITY));
        try {
            // openFile answers the escaping URI with FileNotFoundException instead of opening a
            // file.
            provider.openFile(escape, "r");
            fail("path outside the cache directory");
        } catch (FileNotFoundException expected) {
            // refused
        }
    }
}
