/*
 * Keeps a table of integer-keyed records and mirrors them in memory. Each record holds a primary
 * long, a secondary long and an int flag. initCache fills three sparse arrays from every row. The
 * save methods write a row through replace and update the arrays only when that call did not
 * return -1. The getters read only the arrays and return 0 for a key that was never loaded or
 * saved.
 */
package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.log.LogUtil;

public class CacheTable extends AbstractTable {

    /**
     * In-memory mirrors keyed by record key, written only by initCache and by successful saves.
     */
    private SparseArray<Long> primaryValues = new SparseArray<Long>();
    private SparseArray<Long> secondaryValues = new SparseArray<Long>();
    private SparseIntArray flags = new SparseIntArray();

    public final long getPrimaryValue(int key) {
        Long value = primaryValues.get(key);
        return value == null ? 0 : value;
    }

    public final void savePrimaryValue(int key, long value) {
        ContentValues cv = new ContentValues();
        cv.put(H1e40f260._se_v1("").intern(), Integer.valueOf(key));
        cv.put(H1e40f260._se_v1("").intern(), String.valueOf(value));

        // The cache is updated only after the row is written, so after a failed replace
        // getPrimaryValue keeps returning the old value.
        long result = replace(null, cv);
        if (result != -1)
            primaryValues.put(key, value);
    }

    /**
     * Example: saveRecord(3, 42L, 1) writes key 3, value "42" and flag 1. On success
     * getSecondaryValue(3) is 42 and getFlag(3) is 1, while getPrimaryValue(3) is untouched.
     */
    public final void saveRecord(int key, long value, int flag) {
        ContentValues cv = new ContentValues();
        cv.put(H1e40f260._se_v1("").intern(), Integer.valueOf(key));
        cv.put(H1e40f260._se_v1("").intern(), String.valueOf(value));
        cv.put(H1e40f260._se_v1("").intern(), Integer.valueOf(flag));

        long result = replace(null, cv);
        if (result != -1) {
            secondaryValues.put(key, value);
            flags.put(key, flag);
        }
    }

    public final long getSecondaryValue(int key) {
        Long value = secondaryValues.get(key);
        return value == null ? 0 : value;
    }

    public final int getFlag(int key) {
        // SparseIntArray.get yields 0 for an absent key, which matches the 0 default of the long
        // getters.
        return flags.get(key);
    }

    @Override
    public String createSql() {
        return H1e40f260._se_v1("").intern();
    }

  @Override
  public String getTableName() {
    return H1e40f260._se_v1("").intern();
  }

  @Override
    public void initCache() {
        final String fieldFlag = H1e40f260._se_v1("").intern();
        final String fieldSecondaryValue = H1e40f260._se_v1("").intern();
        final String fieldPrimaryValue = H1e40f260._se_v1("").intern();
        final String fieldKey = H1e40f260._se_v1("").intern();

        Cursor cursor = null;
        try {
            cursor = query(new String[] {fieldKey, fieldPrimaryValue, fieldSecondaryValue, fieldFlag}, null, null);
            if (cursor != null) {
            
                while (cursor.moveToNext()) {
                    int key = cursor.getInt(cursor.getColumnIndex(fieldKey));
                    // Each value is parsed in its own try, so an unparsable or missing string
                    // skips only that array. The row's other value and its flag are still read.
                    try {
                        long value = Long.parseLong(cursor.getString(cursor.getColumnIndex(fieldPrimaryValue)));
                        primaryValues.put(key, value);
                    } catch (Exception e) {
                    }
                    try {
                        long value = Long.parseLong(cursor.getString(cursor.getColumnIndex(fieldSecondaryValue)));
                        secondaryValues.put(key, value);
                    } catch (Exception e) {
                    }

                    int flag = cursor.getInt(cursor.getColumnIndex(fieldFlag));
                    flags.put(key, flag);
                }
            }
        } catch (Exception e) {
            LogUtil.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
