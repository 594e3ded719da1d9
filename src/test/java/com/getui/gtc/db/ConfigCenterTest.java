/*
 * Exercises MetaTable and CacheTable. Subclasses with their own database and table names show that
 * settings written by key, and a reset content string, survive reopening. The app's own
 * ConfigCenter tables reject writes and keep no values.
 */
package com.getui.gtc.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.getui.gtc.base.GtcProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        GtcProvider.setContext(context);
    }

    /** The gtc database under its own (test) names, where its tables can be created. */
    static final class NamedDatabase extends CacheDatabase {
        @Override
        public String getDbName() {
            return "gtc_test.db";
        }
    }

    /**
     * Gives the table a working schema, an integer key column and a text value column, so
     * MetaTable can store settings by numeric key.
     */
    static final class NamedMetaTable extends MetaTable {
        @Override
        public String createSql() {
            return "CREATE TABLE meta (key INTEGER PRIMARY KEY, value TEXT)";
        }

        @Override
        public String getTableName() {
            return "meta";
        }
    }

    @Test
    public void settingsAreKeptByKeyButTheHiddenTableRefusesThem() {
        MetaTable store = new NamedMetaTable();
        // Attaches the store to the database before any put or reset is made on it.
        new NamedDatabase().add(context, store);
        // Keys 4 and 15 fill the cid and lastInfoTime fields, as the reopened table shows below.
        assertTrue(store.put(4, "cid-1"));
        assertTrue(store.put(15, 1234L));
        store.reset("2024-01-01|cid-1");
        assertEquals("2024-01-01|cid-1", store.content);

        // A fresh table over the same database file loads the stored rows into its fields, which
        // shows the values reached the database and were not only held in memory.
        MetaTable reopened = new NamedMetaTable();
        new NamedDatabase().add(context, reopened);
        assertEquals("cid-1", reopened.cid);
        assertEquals(1234L, reopened.lastInfoTime);
        assertEquals("2024-01-01|cid-1", reopened.content);

        // the app's own table: its SQL and name are hidden (""), so it is never created
        MetaTable hidden = ConfigCenter.ConfigCenterInstance.getInstance().store;
        // On the app's own table put returns false, and neither reset nor put leaves any value
        // behind.
        assertFalse(hidden.put(4, "cid-1"));
        hidden.reset("records");
        assertNull(hidden.cid);
        assertNull(hidden.content);
    }

    @Test
    public void downloadRecordsAreRefusedUnderTheHiddenColumnNames() {
        // CacheTable's columns are hidden (""): a record cannot be written, so no count is kept
        CacheTable records = ConfigCenter.ConfigCenterInstance.getInstance().taskConfig;
        // The record for id 7 is not stored, so both reads fall back to zero.
        records.saveRecord(7, 1000L, 3);
        assertEquals(0, records.getFlag(7));
        assertEquals(0L, records.getSecondaryValue(7));
    }
}
