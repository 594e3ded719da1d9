/*
 * Opens pushsdk.db at version 1, creating the message table when the file is first made. On each
 * open it hands the database to the settings and message stores to load, and close shuts both
 * stores before the database. The query, delete and update helpers build an equality WHERE clause
 * from column names and bind the values as arguments.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's database: its message table (SettingsStore keys its settings rows by hidden names); opening it loads both. */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "pushsdk.db";
    /**
     * Loaded and closed in this array's order: settings first, then messages.
     */
    private final DatabaseLifecycle[] parts = {SettingsStore.getInstance(), MessageStore.getInstance()};

    public DatabaseHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs before onOpen, so the message table exists by the time MessageStore loads.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MessageStore.TABLE
                + " (id INTEGER PRIMARY KEY, content TEXT, type INTEGER, time INTEGER, retry INTEGER)");
    }

    /**
     * The version passed is 1, so this is not called until it is raised; existing tables are never
     * migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        for (DatabaseLifecycle part : parts) {
            part.load(db);
        }
    }

    @Override
    public synchronized void close() {
        for (DatabaseLifecycle part : parts) {
            part.close();
        }
        super.close();
    }

    /** Rows of {@code table} whose columns equal the values (all rows without columns). */
    public Cursor query(String table, String[] columns, String[] values, String orderBy) {
        // After close, getWritableDatabase opens the database again, which runs onOpen and reloads
        // both stores.
        return getWritableDatabase().query(table, null, where(columns), values, null, null, orderBy);
    }

    public int delete(String table, String[] columns, String[] values) {
        return getWritableDatabase().delete(table, where(columns), values);
    }

    public int update(String table, ContentValues contentValues, String[] columns, String[] values) {
        return getWritableDatabase().update(table, contentValues, where(columns), values);
    }

    /**
     * For {"id", "type"} this gives "id = ? AND type = ?"; the values must match the columns in
     * count and order. Null or no columns gives null, which means no filter, so delete then
     * removes every row.
     */
    private static String where(String[] columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder where = new StringBuilder();
        for (String column : columns) {
            where.append(where.length() == 0 ? "" : " AND ").append(column).append(" = ?");
        }
        return where.toString();
    }
}
