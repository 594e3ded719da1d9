/*
 * Exercises the store-address lookup under Robolectric. The test installs a fake market package
 * that has one signature and an activity matching an empty-action intent filter. It registers a
 * content provider that returns one row holding a store URL, then drives the resolver for the key
 * "store" through list parsing, an address change, a direct provider query and two refreshes. The
 * shared state is the global server address in OtaUpdateManager and the timestamp that
 * KeyValueStore keeps under the package name. The test rewinds that timestamp to cross the one-day
 * cache age.
 */
package com.huawei.updatesdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.updatesdk.base.app.context.ContextHolder;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;
import com.huawei.updatesdk.service.storage.KeyValueStore;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServerAddressResolverTest {

    /** The market's provider: one row, its column named as the code reads it (a hidden string, ""). */
    public static class MarketProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so Robolectric.setupContentProvider can
            // register it under the authority the test gives.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns this same one-row cursor, whatever its URI, projection or
            // selection, so a reader needs only the first column of the first row.
            MatrixCursor cursor = new MatrixCursor(new String[] {""});
            cursor.addRow(new Object[] {"https://store.example/"});
            return cursor;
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
    public void marketProviderGivesTheStoreAddressWhichIsKeptOneDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.getInstance().setContext(app);
        PackageInfo market = new PackageInfo();
        market.packageName = "market.app";
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = "market.app";
        market.applicationInfo.enabled = true;
        // A single three-byte signature gives the verify step a certificate to digest, and the
        // test still expects the package not to be accepted.
        market.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        // Registering the package with the shadow package manager lets lookups by the name
        // market.app find it.
        shadowOf(app.getPackageManager()).installPackage(market);
        // it answers the verify kit's intent (whose action is a hidden string, "")
        ComponentName activity = new ComponentName("market.app", "market.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, new IntentFilter(""));
        Robolectric.setupContentProvider(MarketProvider.class, "market.provider");
        ServerAddressResolver resolver = ServiceFactory.forKey("store");

        // the verify kit finds the package but its digest name is hidden, so it is not trusted;
        // the server fallback has no address either
        resolver.onListParsed(List.of("market.app"));
        assertNull(resolver.getSiteCountry());
        // The test only requires that some log message equals the package name, not its level or
        // tag.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "market.app".equals(l.msg)));

        // the update check hands over the market package
        resolver.onAddressChanged("market.app");
        // Blocks up to five seconds for the query task. Its result is read from OtaUpdateManager's
        // shared server address, not from the task.
        new UriQueryTask("content://market.provider/home", "market.app").execute().get(5, TimeUnit.SECONDS);
        assertEquals("https://store.example/", OtaUpdateManager.getInstance().getServerAddress());

        OtaUpdateManager.getInstance().setServerAddress(null);
        // The address was cleared just before, so finding it again shows that refresh restores the
        // kept value while the stored timestamp is still within a day.
        resolver.refresh();
        assertEquals("https://store.example/", OtaUpdateManager.getInstance().getServerAddress());

        // older than a day: queried again, but the query URL is a hidden string, so nothing comes back
        OtaUpdateManager.getInstance().setServerAddress(null);
        // 86400001 ms is one day (86,400,000 ms) plus one millisecond, so the entry under the
        // package name is just past the one-day limit and refresh queries again.
        KeyValueStore.getInstance().putLong("market.app", System.currentTimeMillis() - 86400001L);
        resolver.refresh();
        assertNull(OtaUpdateManager.getInstance().getServerAddress());
    }
}
