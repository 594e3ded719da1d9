/*
 * Reads one cached string from an existing local SQLite database. It returns null when the
 * database file is absent, no row matches, the stored blob is null, or any step throws. queryCache
 * builds a single shared DbHelper on first use and opens the database for reading. It takes the
 * first column of the first matching row and passes that blob through KeyedCipher, keyed by the
 * MD5 hex of the package name.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.crypt.CryptoHelper;
import com.getui.gtc.crypt.KeyedCipher;
import com.getui.gtc.log.LogUtil;

public final class DbCache {

    private static DbHelper helper;

    public static String queryCache(Context context) {
        // Checking the file first keeps getReadableDatabase from creating a new empty database
        // when none exists yet.
        if (!context.getDatabasePath(H1e40f260._se_v1("").intern()).exists()) {
            return null;
        }

        // The helper is static, created on the first call and reused afterwards, so it keeps the
        // Context passed to that first call.
        if (null == helper) {
            helper = new DbHelper(context);
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            cursor = db.query(H1e40f260._se_v1("").intern(), new String[] { H1e40f260._se_v1("").intern() },
                    H1e40f260._se_v1("").intern(), new String[] { H1e40f260._se_v1("").intern() }, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                byte[] blob = cursor.getBlob(0);
                if (null != blob) {
                    // The key depends only on the package name; the resulting bytes are turned
                    // into a String with the platform default charset.
                    byte[] decrypt = KeyedCipher.encrypt(blob, CryptoHelper.md5Hex(context.getPackageName()));
                    return new String(decrypt);
                }
            }
        } catch (Exception e) {
            LogUtil.warnThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                // Closing here closes the database opened through the shared helper, so every call
                // opens it again.
                db.close();
            }
        }
        return null;
    }

    public static final class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            // Version 5 with empty onCreate and onUpgrade means the helper never creates or
            // migrates tables; it only opens the file whose existence queryCache checked.
            super(context, H1e40f260._se_v1("").intern(), null, 5);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
