/*
 * Persists any object by key. save serializes the object, encrypts it, Base64-encodes it and
 * writes a row holding the key, the current time and the data. load reverses those steps and pairs
 * the object with its stored time in a CacheEntry. Encoded text longer than the limit is written
 * to a file in the app cache directory, named by a hex digest of the key plus a suffix. In that
 * case the row keeps a marker string that load recognizes as a cue to read the file.
 */
package com.getui.gtc.dim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.data.CacheEntry;
import com.getui.gtc.dim.d.DimLogger;
import com.getui.gtc.dim.d.SystemUtils2;

import java.io.File;

public class CacheTable extends AbstractTable {

    /** Stores the encrypted entry; oversized payloads go to a cache file and the column keeps a marker. */
    public final boolean save(String key, Object entity) {
        try {
            byte[] bytes = SystemUtils2.serialize(entity);
            String data = Base64.encodeToString(SecureCryptTools.getInstance().encrypt(bytes), Base64.DEFAULT);

            // The limit counts characters of Base64 text, so data of 2087152 characters or fewer
            // stays in the row.
            if (data.length() > 2087152L) {
                SystemUtils2.writeBytesToFile(
                        data.getBytes(),
                        new File(GtcProvider.context().getCacheDir(),
                                CryptTools.digestToHexString(H1e40f260._se_v1("").intern(),
                                        (key + H1e40f260._se_v1("").intern()).getBytes()))
                );
                // The marker takes the place of the payload, so the row stays small and load knows
                // to read the file.
                data = H1e40f260._se_v1("").intern();
            }

            ContentValues values = new ContentValues();
            values.put(H1e40f260._se_v1("").intern(), key);
            values.put(H1e40f260._se_v1("").intern(), System.currentTimeMillis());
            values.put(H1e40f260._se_v1("").intern(), data);
            // A result of -1 counts as failure; any other row id means the save succeeded.
            long result = replace(null, values);
            return result != -1L;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }
        // Reached only after a Throwable was logged, so any failure in serializing, encrypting,
        // writing the file or writing the row returns false.
        return false;
    }

    public final CacheEntry load(String key) {
        String columnValue = H1e40f260._se_v1("").intern(),
                columnTimestamp = H1e40f260._se_v1("").intern();
        Cursor cursor = null;
        CacheEntry entry = null;
        try {
            cursor = getReadableDatabase().query(H1e40f260._se_v1("").intern(),
                    new String[]{columnTimestamp, columnValue},
                    H1e40f260._se_v1("").intern(), new String[]{String.valueOf(key)},
                    null, null, null);
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndex(columnValue));
                long timestamp = cursor.getLong(cursor.getColumnIndex(columnTimestamp));
                // The cursor is closed as soon as both columns are read; the finally block closes
                // it again.
                cursor.close();
                if (!TextUtils.isEmpty(data) && data.equals(H1e40f260._se_v1("").intern())) {
                    File file = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(H1e40f260._se_v1("").intern(), (key + H1e40f260._se_v1("").intern()).getBytes()));
                    // If the file is missing, data stays the marker string, and that string is
                    // what gets decoded and decrypted.
                    if (file.exists()) {
                        data = new String(SystemUtils2.readFileBytes(file));
                    }
                }
                byte[] base64DecodeData = Base64.decode(data, Base64.DEFAULT);
                Object object = SystemUtils2.deserialize(SecureCryptTools.getInstance().decrypt(base64DecodeData));
                entry = new CacheEntry(object, timestamp);
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Null when no row matched or when any step threw.
        return entry;
    }

    @Override
    public String getTableName() {
        return H1e40f260._se_v1("").intern();
    }

    @Override
    public String createSql() {
        return H1e40f260._se_v1("").intern();
    }
}
