package com.getui.gtc.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A database of {@link AbstractTable}s: each table is created with its own SQL and then fills its cache.
 */
public abstract class AbstractDb {

    public abstract String getDbName();

    public abstract int getVersion();

    public final void add(Context context, final AbstractTable... tables) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, getDbName(), null, getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (AbstractTable table : tables) {
                    try {
                        db.execSQL(table.createSql());
                    } catch (Exception ignored) {
                        // the table stays missing: its writes are refused, its cache keeps its defaults
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        for (AbstractTable table : tables) {
            table.helper = helper;
            table.initCache();
        }
    }
}
