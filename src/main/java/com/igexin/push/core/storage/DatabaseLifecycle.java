package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

/** A part that keeps its state in the SDK's database: loaded when it opens. */
public interface DatabaseLifecycle {
    void load(SQLiteDatabase db);

    void save(SQLiteDatabase db);

    void close();
}
