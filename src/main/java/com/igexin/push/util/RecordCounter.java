/*
 * Counts rows in one table through the database helper of PushCore's single instance. It returns 0
 * when the query yields no cursor or anything throws. The cursor is closed in the finally block,
 * even after the early return of the count.
 */
package com.igexin.push.util;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.PushCore;

/**
 * 统计表中记录数量
 *
 */

public final class RecordCounter {

    private static final String emptyString = "";

    public static int getRecordCount() {
        Cursor cursor = null;
        try {
            String tableName = StringDecoder._se_v1("").intern();
            cursor = PushCore.Holder.getInstance().dbHelper.query(tableName, (String[]) null, (String[]) null, (String) null);
            if (cursor != null) {
                int count = cursor.getCount();
                return count;
            }
        } catch (Throwable t) {
            LogUtil.log(StringDecoder._se_v1("").intern());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
}
