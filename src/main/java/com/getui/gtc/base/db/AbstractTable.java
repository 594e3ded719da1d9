package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One table of an {@link AbstractDb}.
 */
public abstract class AbstractTable {

    SQLiteOpenHelper helper;

    public abstract String createSql();

    public abstract String getTableName();

    /** Reads the table into memory once the database is open. */
    public void initCache() {
    }

    /** @return the row id, or -1 when the row could not be written */
    public long replace(String nullColumnHack, ContentValues values) {
        try {
            return helper.getWritableDatabase().replace(getTableName(), nullColumnHack, values);
        } catch (Exception e) {
            return -1;
        }
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }
}
