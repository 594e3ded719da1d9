/*
 * Stores settings as integer key/value string rows and exposes selected ones as public fields.
 * initCache copies the known keys from every row into those fields. reset writes key 7 and updates
 * content only if replace did not return -1. The put methods write rows without touching any
 * field.
 */
package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.log.LogUtil;

public class MetaTable extends AbstractTable {
    // key/value settings: 4 cid, 6 last usage report, 7 usage records, 9 generated id, 15 last app-info report
    public String cid;
    public String generatedId;
    public String content;
    public long lastUsageTime;
    public long lastInfoTime;

    @Override
    public String createSql() {
        return H1e40f260._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return H1e40f260._se_v1("").intern();
    }

    public final boolean put(int key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        return replace(null, cv) != -1;
    }

    /**
     * The long is stored as its decimal string, so 1500 becomes "1500", the form Long.parseLong
     * reads back in initCache.
     */
    public final boolean put(int key, long value) {
        return put(key, String.valueOf(value));
    }

    public final void reset(String value) {
        if (put(7, value)) {
            content = value;
        }
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        try {
            cursor = query(new String[] {"key", "value"}, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // Columns are read by position, matching the order "key", "value" in the
                // projection above.
                String value = cursor.getString(1);
                switch (cursor.getInt(0)) {
                    case 4:
                        cid = value;
                        break;
                    case 6:
                        lastUsageTime = Long.parseLong(value);
                        break;
                    case 7:
                        content = value;
                        break;
                    case 9:
                        generatedId = value;
                        break;
                    case 15:
                        lastInfoTime = Long.parseLong(value);
                        break;
                    // Rows with any other key are read but leave every field unchanged.
                    default:
                        break;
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
