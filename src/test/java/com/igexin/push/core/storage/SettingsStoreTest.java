/*
 * Checks under Robolectric that opening the settings database fills PushConfig's crypt key and
 * ids, and that SettingsStore's counter setter updates PushConfig at once but writes to the
 * database on the task executor only when the value changes. The @Before method resets the static
 * PushConfig fields so each test starts with no settings loaded. The second test swaps PushCore's
 * shared DatabaseHelper for one that releases a semaphore permit on every getWritableDatabase
 * call, which lets it count the stores.
 */
package com.igexin.push.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyState() {
        // PushConfig fields are static and outlive a test, so clearing them here keeps ids made by
        // one test from passing another's not-null checks.
        PushConfig.context = app;
        PushConfig.cryptKey = null;
        PushConfig.deviceId = null;
        PushConfig.randomId = null;
        PushConfig.sessionId = 0;
        PushConfig.sessionToken = null;
    }

    @Test
    public void openingAnEmptyDatabaseLoadsTheSettingsAndMakesTheIds() {
        // Opening the database for writing triggers the load; afterwards a crypt key and device id
        // exist, the random id has 32 characters and the session id is still 0.
        new DatabaseHelper(app).getWritableDatabase();

        assertNotNull(PushConfig.cryptKey);
        assertNotNull(PushConfig.deviceId);
        assertTrue(PushConfig.deviceId.length() < 64);
        assertEquals(32, PushConfig.randomId.length());
        assertEquals(0, PushConfig.sessionId);
    }

    @Test
    public void aSetterKeepsItsValueAndStoresItOnTheDispatcherOnceUnlessUnchanged() throws Exception {
        Semaphore storeRuns = new Semaphore(0);
        // Each permit marks one store, since the store opens the database through this helper.
        PushCore.Holder.getInstance().dbHelper = new DatabaseHelper(app) {
            @Override
            public SQLiteDatabase getWritableDatabase() {
                storeRuns.release();
                return super.getWritableDatabase();
            }
        };
        // The executor is initialized before the setter runs, so the store task it schedules has
        // somewhere to run.
        TaskExecutor.getInstance().initialize(app);
        // nanoTime makes a value that almost surely differs from any counter already held, so the
        // first set counts as a change.
        long value = System.nanoTime();

        assertTrue(SettingsStore.getInstance().setCounter(value));
        assertEquals(value, PushConfig.counter);
        // The store runs asynchronously, so the test waits up to 5 seconds for its permit.
        assertTrue(storeRuns.tryAcquire(5, TimeUnit.SECONDS));
        // Setting the same value again returns false, and the next check sees no second store
        // within 300 ms.
        assertFalse(SettingsStore.getInstance().setCounter(value));
        assertFalse(storeRuns.tryAcquire(300, TimeUnit.MILLISECONDS));
    }
}
