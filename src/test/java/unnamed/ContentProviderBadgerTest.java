/*
 * Registers a launcher-style ContentProvider under the authority "launcher.badge" and sends a
 * badge count of 3 through ContentProviderBadger. It then expects the provider to have received no
 * call. LauncherProvider keeps its calls in a static list, which every instance and every test in
 * the JVM shares.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderBadgerTest {

    /** A launcher's badge provider: it records the calls it gets. */
    public static class LauncherProvider extends ContentProvider {
        /**
         * Static so the test can read what the instance created by Robolectric received; it keeps
         * the extras bundle of each call.
         */
        static final List<Bundle> calls = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            calls.add(extras);
            // Returning null hands the caller no result bundle.
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void badgeCallReachesNoProviderUnderTheHiddenUri() throws Exception {
        Robolectric.setupContentProvider(LauncherProvider.class, "launcher.badge");
        // Cleared after setup and before the badge call, so that calls left over from earlier
        // tests in the same JVM cannot change the count.
        LauncherProvider.calls.clear();

        // the provider URI is a hidden string (""): no provider answers it, and the call returns without a result
        new ContentProviderBadger().executeBadge(RuntimeEnvironment.getApplication(),
                new ComponentName("app.host", "app.host.MainActivity"), 3);

        assertEquals(0, LauncherProvider.calls.size());
    }
}
